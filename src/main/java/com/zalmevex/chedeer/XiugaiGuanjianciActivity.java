/*
 * Edits the keyword list of one part; the part name, car type, id and current keywords arrive in
 * the intent extras. Tapping a keyword in the existing grid removes it. Typing a word and tapping
 * the add icon appends it both to the full list and to a second list shown in the new-keywords
 * grid. Confirming sends the full list through DataRequest.AddKeywords with a loading dialog, and
 * a reply with code 0 closes the screen.
 */
package com.zalmevex.chedeer;

import Adapter.GuanjianciAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class XiugaiGuanjianciActivity extends NewBaseActivity {
	private TextView edt_parts_brand;
	private TextView tv_car_name;
	private EditText et_parts_pinpai1;
	private ImageView img_more_add;
	private GuanjianciAdapter guanjianciAdapter,guanjianciAdapterNew;
	private Button bt_quedingtianjia;
	private GridView gv_guanjianci,gv_guanjianci_new;
	/**
	 * Full keyword list that is sent to the server; onCreate replaces it with the list from the
	 * intent extras.
	 */
	private ArrayList<String> arrayList = new ArrayList<String>();
	/**
	 * Only the words added on this screen, shown in their own grid; each of them is also added to
	 * arrayList.
	 */
	private ArrayList<String> arrayListNew = new ArrayList<String>();
	private String cartype="",name="",id="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiugai_guanjianci);

		SetTitle("修改关键词");
		SetLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		cartype = this.getIntent().getExtras().getString("type");
		name = this.getIntent().getExtras().getString("Name");
		id = this.getIntent().getExtras().getString("id");
		// The extras must hold this list, because initView builds the grid adapter on whatever
		// this returns.
		arrayList =   this.getIntent().getExtras().getStringArrayList("arrayList");
		initView();
	}

	private void initView() {

		edt_parts_brand = (TextView) findViewById(R.id.edt_parts_brand);
		edt_parts_brand.setText(name);
		tv_car_name = (TextView) findViewById(R.id.tv_car_name);
		tv_car_name.setText(cartype);

		et_parts_pinpai1 = (EditText) findViewById(R.id.et_parts_pinpai1);

		img_more_add = (ImageView) findViewById(R.id.img_more_add);
		img_more_add.setOnClickListener(this);

		gv_guanjianci_new = (GridView) findViewById(R.id.gv_guanjianci_new);

		guanjianciAdapterNew = new GuanjianciAdapter(this, arrayListNew);
		gv_guanjianci_new.setAdapter(guanjianciAdapterNew);
		
		gv_guanjianci = (GridView) findViewById(R.id.gv_guanjianci);
		guanjianciAdapter = new GuanjianciAdapter(this, arrayList);
		
		gv_guanjianci.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Removes by grid position, which matches the list index because the adapter is
				// built on this same list.
				arrayList.remove(position);
				guanjianciAdapter.notifyDataSetChanged();

			}

		});
		gv_guanjianci.setAdapter(guanjianciAdapter);

		bt_quedingtianjia = (Button) findViewById(R.id.bt_quedingtianjia);
		bt_quedingtianjia.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.bt_quedingtianjia:
			AddKeywords();
			break;

		case R.id.img_more_add:

			// Empty input is ignored; the same word can be added more than once.
			if (et_parts_pinpai1.getText().toString() != null
					&& !et_parts_pinpai1.getText().toString().equals("")) {
				arrayList.add(et_parts_pinpai1.getText().toString());
				arrayListNew.add(et_parts_pinpai1.getText().toString());
				guanjianciAdapterNew.notifyDataSetChanged();
			}

			break;

		}

	}

	@Override
	void onServiceBindSucceedEvent(MainService service) {
		super.onServiceBindSucceedEvent(service);

	}

	@Override
	void onReceiveDataEvent(SocketTransferData data) {
		super.onReceiveDataEvent(data);
		m_Dialog.CloseAllDialog();
		// Every reply closes the dialog, but only code 0 leaves the screen; other codes keep the
		// edits so the user can try again.
		if (data.GetCode() == 0) {

			finish();
		}

	}

	/**
	 * Uses the merchant currently selected in MainActivity.myMerchantItem. When Send returns 0,
	 * the loading dialog is shown, and onReceiveDataEvent closes it once the reply arrives.
	 */
	private int AddKeywords() {
		SocketTransferData data = DataRequest.AddKeywords(
				MainActivity.myMerchantItem
						.getMerchanList()
						.get(MainActivity.myMerchantItem.getIndex())
						.getMerchantID(), arrayList, null, name, cartype,
				new ObjectId(id));
		int r = Send(data, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return r;
	}
}
