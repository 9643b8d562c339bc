/*
 * Tests for staff management, from the main screen's shop tab through StaffEmpowerActivity. Staff
 * can be listed, added with chosen permissions, renamed and, after a confirmation, deleted. An
 * empty phone or name is refused before anything is sent. Staff and Row read the list's data rows
 * without its header. ShowStaff reloads the list and waits for the row count to match. Open waits
 * until the four permission rows are laid out.
 */
package com.zalmevex.chedeer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zalmevex.SpeedParts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StaffEmpowerActivityTest {
	MainActivity main;

	ListAdapter Staff() {
		// Unwraps the header adapter, so index 0 is the first staff member.
		return ((HeaderViewListAdapter) ((ListView) main.findViewById(R.id.lv_person_list)).getAdapter()).getWrappedAdapter();
	}

	View Row(int n) {
		return Staff().getView(n, null, null);
	}

	/**
	 * Clicking the shop tab fetches the staff again. The wait also requires the progress dialog to
	 * be closed, so the count is final.
	 */
	void ShowStaff(int rows) {
		main.findViewById(R.id.rb_shop).performClick();
		AppHost.WaitFor(rows + " staff", () -> Staff().getCount() == rows && main.m_Dialog.m_OpenCount == 0);
	}

	StaffEmpowerActivity Open(Intent intent) {
		assertEquals(StaffEmpowerActivity.class.getName(), intent.getComponent().getClassName());
		StaffEmpowerActivity empower = Robolectric.buildActivity(StaffEmpowerActivity.class, intent).setup().get();
		ListView names = empower.findViewById(R.id.lv_quanxian);
		// The four permission rows must be laid out before their buttons are clicked.
		AppHost.WaitFor("the permission names shown", () -> names.getChildCount() == 4);
		return empower;
	}

	static void Type(StaffEmpowerActivity empower, String phone, String name) {
		((EditText) empower.findViewById(R.id.et_phonenum_uid)).setText(phone);
		((EditText) empower.findViewById(R.id.et_name)).setText(name);
	}

	@Test
	public void StaffAreListedAddedEditedAndDeletedAfterConfirming() throws Exception {
		main = AppHost.OpenMain().get();
		ShowStaff(2);
		assertEquals("张老板", MainActivityTest.Text(Row(0), R.id.txt_person_name));
		assertEquals("店长", MainActivityTest.Text(Row(0), R.id.txt_job_name));
		assertEquals("13800000001", MainActivityTest.Text(Row(0), R.id.txt_phone_num));
		// This list shows the permissions comma-separated, in a fixed order.
		assertEquals("报价管理,员工管理,账户管理,关键词管理", MainActivityTest.Text(Row(0), R.id.txt_Permissions));

		main.findViewById(R.id.bt_add_person).performClick();
		StaffEmpowerActivity add = Open(AppHost.NextStarted());
		Type(add, "13800000003", "王师傅");
		ListView names = add.findViewById(R.id.lv_quanxian);
		// Grants the first permission.
		names.getAdapter().getView(0, null, names).findViewById(R.id.rb_true).performClick();
		// granted twice, then withheld: withheld
		View second = names.getAdapter().getView(1, null, names);
		second.findViewById(R.id.rb_true).performClick();
		second.findViewById(R.id.rb_true).performClick();
		second.findViewById(R.id.rb_false).performClick();
		add.findViewById(R.id.bt_staff_empower).performClick();
		AppHost.WaitFor("the screen to close", () -> add.isFinishing());
		ShowStaff(3);
		assertEquals("王师傅", MainActivityTest.Text(Row(2), R.id.txt_person_name));
		assertEquals("13800000003", MainActivityTest.Text(Row(2), R.id.txt_phone_num));
		// Only the first permission was granted, so it is the only one listed.
		assertEquals("报价管理", MainActivityTest.Text(Row(2), R.id.txt_Permissions));

		((ListView) main.findViewById(R.id.lv_person_list)).performItemClick(null, 3, 3);
		StaffEmpowerActivity edit = Open(AppHost.NextStarted());
		// The phone number is fixed when editing.
		assertFalse(edit.findViewById(R.id.et_phonenum_uid).isEnabled());
		((EditText) edit.findViewById(R.id.et_name)).setText("王技师");
		edit.findViewById(R.id.bt_staff_empower).performClick();
		AppHost.WaitFor("the screen to close", () -> edit.isFinishing());
		ShowStaff(3);
		assertEquals("王技师", MainActivityTest.Text(Row(2), R.id.txt_person_name));

		// a delete is confirmed first, then the list is fetched again
		Row(2).findViewById(R.id.iv_delete).performClick();
		// In this confirmation dialog the negative button is the one that deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.WaitFor("the list without him", () -> Staff().getCount() == 2);
		// The last request is the refetch of the staff list that follows the delete.
		assertEquals("GetMerchantStaffs", AppHost.Server.Requests.get(AppHost.Server.Requests.size() - 1));
	}

	@Test
	public void EmptyPhoneOrNameIsToldAndNothingIsSent() throws Exception {
		main = AppHost.OpenMain().get();
		main.findViewById(R.id.bt_add_person).performClick();
		StaffEmpowerActivity add = Open(AppHost.NextStarted());
		Type(add, "", "王师傅");
		add.findViewById(R.id.bt_staff_empower).performClick();
		assertEquals("请输入需要添加的员工的手机号或UID!", AppHost.LatestToast());
		Type(add, "13800000003", "");
		add.findViewById(R.id.bt_staff_empower).performClick();
		// The expected text keeps the stray "d" exactly as the screen shows it.
		assertEquals("请输入需要添加的员工的姓名d!", AppHost.LatestToast());
		// Nothing was sent: no progress dialog opened, and the server never saw AddMerchantStaff.
		assertEquals(0, add.m_Dialog.m_OpenCount);
		assertFalse(AppHost.Server.Requests.contains("AddMerchantStaff"));
	}
}
