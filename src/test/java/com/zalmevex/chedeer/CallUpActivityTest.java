/*
 * Checks CallUpActivity as GoTo.Call opens it. Each comma-separated number gets its own row. A
 * row's call button starts ACTION_CALL with a tel: URI, and its contact button starts
 * ACTION_INSERT into contacts with the name and number. A null name and null numbers give an empty
 * list.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.zalmevex.SpeedParts.R;

import CustomClass.GoTo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallUpActivityTest {
	/**
	 * One CallUpActivity serves only to launch GoTo.Call. The activity under test is then built
	 * from the intent that call started.
	 */
	CallUpActivity Call(String name, String numbers) throws Exception {
		// An empty ID and token start the service with no stored user.
		AppHost.StartService("", "");
		CallUpActivity from = Robolectric.buildActivity(CallUpActivity.class).setup().get();
		GoTo.Call(from, name, numbers);
		return Robolectric.buildActivity(CallUpActivity.class, AppHost.NextStarted()).setup().get();
	}

	@Test
	public void NumbersAreListedCalledAndAddedToContacts() throws Exception {
		CallUpActivity call = Call("陈先生", "13911112222,02188889999");
		ListView numbers = call.findViewById(R.id.lst_phone);
		assertEquals(2, numbers.getAdapter().getCount());
		// Row 1 holds the second number after the split at the comma.
		View second = numbers.getAdapter().getView(1, null, numbers);
		assertEquals("02188889999", MainActivityTest.Text(second, R.id.txt_phone));

		second.findViewById(R.id.bt_call_up).performClick();
		Intent dial = AppHost.NextStarted();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:02188889999", dial.getDataString());

		second.findViewById(R.id.bt_new_Contact).performClick();
		Intent contact = AppHost.NextStarted();
		assertEquals(Intent.ACTION_INSERT, contact.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, contact.getData());
		assertEquals("陈先生", contact.getCharSequenceExtra("name").toString());
		assertEquals("02188889999", contact.getStringExtra("phone"));
	}

	@Test
	public void NoNumbersGiveAnEmptyList() throws Exception {
		CallUpActivity call = Call(null, null);
		assertEquals(0, ((ListView) call.findViewById(R.id.lst_phone)).getAdapter().getCount());
	}
}
