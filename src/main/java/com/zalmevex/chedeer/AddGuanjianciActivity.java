/*
 * Lets the user build a list of keywords for a chosen car model and vehicle type, then submit it
 * to the server for the current merchant. Typed keywords are appended to arrayList and shown in
 * the grid. The car name and its id come back from a selection screen through onActivityResult.
 * Submission and the help-text lookup both go out through Send and show a loading dialog.
 * onReceiveDataEvent closes that dialog, then either shows the help text or finishes once the add
 * request succeeds.
 */
package com.zalmevex.chedeer;

import Adapter.GuanjianciAdapter;

import CustomClass.GoTo;

import CustomControls.MyAlertDialog;

import DataItem.MyMerchantItem;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class AddGuanjianciActivity extends NewBaseActivity {
	private ImageView img_more_car, img_more_add;
	private EditText edt_car_name, et_parts_pinpai1;
	private Button bt_quedingtianjia;
	private GridView gv_guanjianci;
	/**
	 * Shared with guanjianciAdapter, so every change here must be followed by notifyDataSetChanged
	 * for the grid to update.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	private GuanjianciAdapter guanjianciAdapter;
	private Spinner spn_cartype;
	/**
	 * Set only by the spinner listener, from partstypes at the chosen position, and sent as it is
	 * with the keywords.
	 */
	private String cartype;
	private String[] partstypes = new String[] { "轿车", "SUV", "MPV", "面包车", "工程车" };
	/**
	 * Empty until a car is picked; while it is empty addKeyWords sends no ObjectId, and otherwise
	 * it wraps this value in one.
	 */
	String id = "";
	/**
	 * Assigned in ShowHelpDialog before the dialog is shown, so the OK listener can dismiss it.
	 */
	private Dialog helpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_guanjianci);
		SetTitle("添加关键词");
		SetLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		SetRightButtonVisibility(View.VISIBLE);
		SetRightButtonIco(R.drawable.guanjainci_help);
		SetRightButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GetHelpText();
			}
		});
		initView();

	}

	protected void ShowHelpDialog(String HelpText) {
		MyAlertDialog.Builder alertDialog = new MyAlertDialog.Builder(this);
		alertDialog.setTitle("帮助").setMessage(HelpText).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the field rather than the callback's dialog argument, and each call to
				// ShowHelpDialog replaces the field with the newest dialog.
				helpDialog.dismiss();
			}
		});

		helpDialog = alertDialog.create();
		helpDialog.setCanceledOnTouchOutside(false);
		helpDialog.show();
	}

	private void initView() {
		spn_cartype = (Spinner) findViewById(R.id.spn_cartype);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, partstypes);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_cartype.setAdapter(adapter);
		spn_cartype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				cartype = partstypes[pos];
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		edt_car_name = (EditText) findViewById(R.id.edt_car_name);
		et_parts_pinpai1 = (EditText) findViewById(R.id.et_parts_pinpai1);
		img_more_car = (ImageView) findViewById(R.id.img_more_car);
		img_more_car.setOnClickListener(this);
		img_more_add = (ImageView) findViewById(R.id.img_more_add);
		img_more_add.setOnClickListener(this);
		bt_quedingtianjia = (Button) findViewById(R.id.bt_quedingtianjia);
		bt_quedingtianjia.setOnClickListener(this);
		gv_guanjianci = (GridView) findViewById(R.id.gv_guanjianci);
		guanjianciAdapter = new GuanjianciAdapter(this, arrayList);
		gv_guanjianci.setAdapter(guanjianciAdapter);
	}

	@Override
	void onServiceBindSucceedEvent(MainService service) {
		super.onServiceBindSucceedEvent(service);
	}

	@Override
	void onReceiveDataEvent(SocketTransferData data) {
		super.onReceiveDataEvent(data);
		// Closes the loading dialog whatever the result code, so a failed request leaves the
		// screen open with no loading dialog.
		m_Dialog.CloseAllDialog();
		if (data.GetCode() == 0) {
			// Only two requests are sent from here: the help-text reply opens the dialog, and any
			// other successful reply is the keyword submission, which ends the screen.
			if (data.requestType.equals("GetHelpText")) {
				ShowHelpDialog((String) data.ResultData.get("HelpText"));
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_more_car:
			GoTo.selectCarMode(this);
			break;
		case R.id.img_more_add:
			// Blank entries are skipped, but there is no duplicate check, so the same keyword can
			// be added twice.
			if (et_parts_pinpai1.getText().toString() != null && !et_parts_pinpai1.getText().toString().equals("")) {
				arrayList.add(et_parts_pinpai1.getText().toString());
				guanjianciAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.bt_quedingtianjia:
			// Submission needs a car name, but an empty keyword list is still sent.
			if (!"".equals(edt_car_name.getText().toString())) {
				addKeyWords();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns Send's result; the loading dialog is shown only when it is 0, and onReceiveDataEvent
	 * closes it.
	 */
	private int addKeyWords() {
		int r = 0;
		if ("".equals(id)) {
			// The merchant id comes from the shared MainActivity.myMerchantItem list at its
			// current index.
			SocketTransferData data = DataRequest.AddKeywords(MainActivity.myMerchantItem.getMerchanList().get(MainActivity.myMerchantItem.getIndex()).getMerchantID(), arrayList, null, edt_car_name.getText().toString(), cartype, null);
			r = Send(data, false);
			if (r == 0) {
				m_Dialog.ShowDialog("通讯", "正在加载数据...");
			}
		} else {
			// new ObjectId throws if id is not a valid ObjectId string.
			SocketTransferData data = DataRequest.AddKeywords(MainActivity.myMerchantItem.getMerchanList().get(MainActivity.myMerchantItem.getIndex()).getMerchantID(), arrayList, new ObjectId(id), edt_car_name.getText().toString(), cartype, null);
			r = Send(data, false);
			if (r == 0) {
				m_Dialog.ShowDialog("通讯", "正在加载数据...");
			}
		}
		return r;
	}

	private int GetHelpText() {
		// The "KeywordHelp" key selects which help text the server returns.
		SocketTransferData data = DataRequest.GetHelpText("KeywordHelp");
		int r = Send(data, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return r;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 99 carries the picked car. Its ID feeds addKeyWords and its Name
		// fills the car field, and any other result leaves id unchanged.
		if (resultCode == 99) {
			id = data.getStringExtra("ID");
			String name = data.getStringExtra("Name");
			edt_car_name.setText(name);
		}
	}
}
