/*
 * Lets the user choose which merchant entry in the shared MainActivity.myMerchantItem is current.
 * After the service binds, it requests garage permissions; the reply replaces
 * MainActivity.myMerchantItem with one built from the result, keeps the old selected index and
 * attaches the adapter. Each row shows a checked box when its position equals that index. Tapping
 * a row stores its position as the new index and closes the screen.
 */
package com.zalmevex.chedeer;

import DataItem.MyMerchantItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class SelectGarageActivity extends NewBaseActivity {
	private LayoutInflater inflater;
	/**
	 * The adapter is created here but attached only when the permissions reply arrives, so the
	 * list stays empty until then.
	 */
	private MyAdapter adapter = new MyAdapter();
	private ListView ll_select_garage;
	/**
	 * The list of MainActivity.myMerchantItem, read again when onReceiveDataEvent replaces it.
	 */
	private ArrayList<MyMerchantItem.MerchanItem> MerchanList = MainActivity.myMerchantItem.getMerchanList();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_garage);
		SetTitle("我的车行");
		inflater=LayoutInflater.from(this);
		SetLeftButtonOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initView();
	}
	
	/**
	 * 初始化布局
	 */
	private void initView(){
		ll_select_garage = (ListView) findViewById(R.id.ll_select_garage);
		ll_select_garage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The list has no header, so the tapped position is used directly as the merchant
				// index.
				MainActivity.myMerchantItem.setIndex(arg2);
				adapter.notifyDataSetChanged();
				finish();
			}
		});
		
	}
	
	@Override
	void onServiceBindSucceedEvent(MainService mainService) {
		super.onServiceBindSucceedEvent(mainService);
		SendRequestQueryGaragePermission();
	}
	
	@Override
	void onReceiveDataEvent(SocketTransferData result) {
		super.onReceiveDataEvent(result);
		if(result.GetCode() == 0){
			if(result.requestType.equals("SpeedParts.QueryPartsProviderPermissions")){
				// The index is read before the object is replaced and copied onto the new one, so
				// the current selection survives the reload.
				int index = MainActivity.myMerchantItem.getIndex();
				MainActivity.myMerchantItem = new MyMerchantItem(result.ResultData);
				MainActivity.myMerchantItem.setIndex(index);
				// MerchanList still points at the old object's list, so it must be read again
				// before the adapter counts rows.
				MerchanList = MainActivity.myMerchantItem.getMerchanList();
				ll_select_garage.setAdapter(adapter);
				adapter.notifyDataSetChanged();				
			}
		}
		// Runs for every reply, so the loading dialog closes even when the request fails.
		m_Dialog.CloseAllDialog();
	}
	
	private int SendRequestQueryGaragePermission(){
		SocketTransferData transferData = DataRequest.QueryGaragePermission();
		int ret = Send(transferData, false);
		if(ret == 0){
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return ret;
	}
	
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return MerchanList.size();
		}

		@Override
		public Object getItem(int position) {
			return MerchanList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on each call; convertView is not reused.
			View view = inflater.inflate(R.layout.adapter_item_garage, null);
			CheckBox ckb_select = (CheckBox) view.findViewById(R.id.ckb_select);
			if(MainActivity.myMerchantItem.getIndex() == position){
				ckb_select.setChecked(true);
			}else{
				ckb_select.setChecked(false);
			}
			TextView txt_garage_name = (TextView) view.findViewById(R.id.txt_garage_name);
			txt_garage_name.setText(MerchanList.get(position).getMerchantInfo().getName());
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			txt_name.setText(MerchanList.get(position).getUserName());
			TextView txt_garage_job = (TextView) view.findViewById(R.id.txt_garage_job);
			txt_garage_job.setText(MerchanList.get(position).getJobName());
			TextView txt_garage_Permissions = (TextView) view.findViewById(R.id.txt_garage_Permissions);
			// Permission names are joined with no separator, e.g. "A" and "B" show as "AB".
			String name = "";
			for (int i = 0; i < MerchanList.get(position).getPermissions().size(); i++) {
				name += MerchanList.get(position).getPermissions().get(i);
			}
			txt_garage_Permissions.setText(name);
			return view;
		}
	}
}
