/*
 * Adds a new staff member to the current merchant, or edits an existing one, along with the
 * permissions picked for them. The intent extras StaffID and Name choose the mode: an empty
 * StaffID means add. After the service binds, permission names are fetched into strings, which
 * ShouquanAdapter shows. The adapter's check callbacks add names to arrayList or remove them, and
 * that list goes with the add or change request. A successful add or change reply closes the
 * screen.
 */
package com.zalmevex.chedeer;

import Adapter.ShouquanAdapter;

import CustomClass.QuanxianListener;

import DataItem.MyMerchantItem;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class StaffEmpowerActivity extends NewBaseActivity {
	
	private EditText et_phonenum_uid;
	private Button bt_staff_empower;
	private EditText et_name;
	private ListView lv_quanxian;
	private ShouquanAdapter shouquanAdapter;
	private ArrayList<String> arrayList = new ArrayList<String>();
	private ArrayList<String> strings = new ArrayList<String>();
	private String quanxian = "";
	private String StaffID = "";
	private String Name = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_empower);
		Bundle bundle = this.getIntent().getExtras();
		// Both extras must be present, since their values are compared with equals right after.
		StaffID = bundle.getString("StaffID");
		Name = bundle.getString("Name");
		if (StaffID.equals("")) {
			SetTitle("添加员工并授权");
		} else {
			SetTitle("修改员工信息");	
		}
		SetLeftButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
		
	}
	private void initView(){
		et_phonenum_uid = (EditText) findViewById(R.id.et_phonenum_uid);
		if (!StaffID.equals("")) {
			et_phonenum_uid.setText(StaffID);
			// When editing, the phone or UID field is filled in and locked, so the existing staff
			// ID cannot change.
			et_phonenum_uid.setEnabled(false);
		}
		et_name = (EditText) findViewById(R.id.et_name);
		if (!Name.equals("")) {
			et_name.setText(Name);
		}
		bt_staff_empower = (Button) findViewById(R.id.bt_staff_empower);
		bt_staff_empower.setOnClickListener(this);
		lv_quanxian = (ListView) findViewById(R.id.lv_quanxian);
		shouquanAdapter = new ShouquanAdapter(this, strings);
		lv_quanxian.setAdapter(shouquanAdapter);
		shouquanAdapter.SetTrue(new QuanxianListener() {
			
			@Override
			public void OnTrueListener(int position) {
				// Each check adds the permission name, so checking the same row twice adds it
				// twice.
				quanxian = strings.get(position);
				arrayList.add(quanxian);
			}
			
			@Override
			public void OnFalseListener(int position) {
				
			}
		});
		shouquanAdapter.SetFalse(new QuanxianListener() {
			
			@Override
			public void OnTrueListener(int position) {
				
			}
			
			@Override
			public void OnFalseListener(int position) {
				quanxian = strings.get(position);
				// Unchecking removes every copy of the name. For example, [A, B, A] with A
				// unchecked becomes [B].
				for (int i = 0; i < arrayList.size(); i++) {
					if (quanxian.equals(arrayList.get(i))) {
						// i-- keeps the loop on the element that slid into the removed slot, so
						// adjacent duplicates are not skipped.
						arrayList.remove(i--);
					}
				}
			}
		});
	}
	
	@Override
	void onServiceBindSucceedEvent(MainService mainService) {
		super.onServiceBindSucceedEvent(mainService);
		GetPermissionNames();
	}
	
	@Override
	void onReceiveDataEvent(SocketTransferData result) {
		super.onReceiveDataEvent(result);
		if(result.GetCode() == 0){
			if(result.requestType.equals("SpeedParts.GetPermissionNames")){
				BasicBSONList data = (BasicBSONList)result.ResultData.get("PermissionNames");
				for(int i=0;i<data.size();i++){
					BSONObject tmp = (BSONObject)data.get(i);
					// Entries without a Name field are skipped.
					if(tmp.containsField("Name")){
						strings.add(tmp.get("Name").toString());
					}
				}
				shouquanAdapter.notifyDataSetChanged();
			}else if(result.requestType.equals("AddMerchantStaff")){
				finish();
			}else if(result.requestType.equals("ChangeStaffInfo")){
				finish();
			}
		}
		// Runs for every reply, so the dialog closes even when a request fails.
		m_Dialog.CloseAllDialog();
	}
	
	private int GetPermissionNames(){
		SocketTransferData transferData = DataRequest.GetPermissionNames();
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return ret;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_staff_empower:
			// The phone or UID is checked before the name, and only the first empty field is
			// reported.
			if (et_phonenum_uid.getText().toString() == null || et_phonenum_uid.getText().toString().equals("")) {
				m_Toast.ShowToast("请输入需要添加的员工的手机号或UID!");
			}else if (et_name.getText().toString() == null || et_name.getText().toString().equals("")) {
				m_Toast.ShowToast("请输入需要添加的员工的姓名d!");
			}else {
				if (StaffID.equals("")) {
					AddMerchantStaff();
				} else {
					ChangeStaffInfo();
				}
			}
			break;

		default:
			break;
		}
	}
	
	private int AddMerchantStaff(){
		// The merchant ID comes from the entry at the current index of
		// MainActivity.myMerchantItem. The typed name is passed in two argument positions.
		SocketTransferData transferData = DataRequest.AddMerchantStaff(MainActivity.myMerchantItem.getMerchanList().get(MainActivity.myMerchantItem.getIndex()).getMerchantID(), 
				et_name.getText().toString(), et_phonenum_uid.getText().toString(), et_name.getText().toString(), arrayList);
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return ret;
	}
	
	private int ChangeStaffInfo(){
		// StaffID must be a valid ObjectId hex string; otherwise the ObjectId constructor throws
		// IllegalArgumentException.
		SocketTransferData transferData = DataRequest.ChangeStaffInfo(new ObjectId(StaffID), 
				et_name.getText().toString(), et_phonenum_uid.getText().toString(), et_name.getText().toString(), arrayList);
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return ret;
	}

}
