/*
 * Shows one row per phone number passed in the intent, each with a button to dial it and one to
 * start a new contact under the entered name. The comma-separated PhoneNumber extra is split into
 * mPhoneArray, and the inner adapter reads that field directly. The array must therefore be filled
 * before the adapter is set.
 */
package com.zalmevex.chedeer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

public class CallUpActivity extends NewBaseActivity {
	LayoutInflater inflater;
	String phoneNumber;
	String name;
	String[] mPhoneArray;
	ListView lst_phone;
	EditText et_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_up);
		inflater = LayoutInflater.from(this);
		SetTitle("打电话");
		// Must run before the Name extra is applied, because that step writes into et_name.
		initView();
		SetLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GoBack(arg0);
			}
		});
		phoneNumber = getIntent().getStringExtra("PhoneNumber");
		if (phoneNumber != null) {
			// For example, "123,456" gives two rows; without the extra the array stays null and
			// the list is empty.
			mPhoneArray = phoneNumber.split(",");
		}
		name = getIntent().getStringExtra("Name");
		if (name != null) {
			et_name.setText(name);
		} else {
			name = "";
		}
		lst_phone.setAdapter(new adapter());
	}

	public void initView() {
		lst_phone = (ListView) findViewById(R.id.lst_phone);
		et_name = (EditText) findViewById(R.id.et_name);
	}

	class adapter extends BaseAdapter {

		@Override
		public int getCount() {
			// no numbers were passed in
			if (mPhoneArray == null) {
				return 0;
			}
			return mPhoneArray.length;
		}

		@Override
		public Object getItem(int arg0) {
			return mPhoneArray[arg0];
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int index, View arg1, ViewGroup arg2) {
			// A new row is inflated on every call, and the recycled view in arg1 is not reused.
			View view = inflater.inflate(R.layout.item_call, null);
			TextView txt_phone = (TextView) view.findViewById(R.id.txt_phone);
			txt_phone.setText(mPhoneArray[index]);
			Button bt_call_up = (Button) view.findViewById(R.id.bt_call_up);
			bt_call_up.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (phoneNumber != null) {
						// ACTION_CALL places the call directly instead of only opening the dialer.
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mPhoneArray[index]));
						startActivity(intent);
					}
				}
			});
			Button bt_new_Contact = (Button) view.findViewById(R.id.bt_new_Contact);
			bt_new_Contact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (phoneNumber != null) {
						try {
							Uri insertUri = ContactsContract.Contacts.CONTENT_URI;
							Intent intent = new Intent(Intent.ACTION_INSERT, insertUri);
							// Sends the current text of et_name, so edits made on this screen go
							// into the new contact.
							intent.putExtra("name", et_name.getText());
							intent.putExtra("phone", mPhoneArray[index]);
							startActivity(intent);
						} catch (Exception e) {
							m_Toast.ShowToast("加入到通讯录失败，请检查权限设置！");
						}
					}
				}
			});
			return view;
		}

	}
}
