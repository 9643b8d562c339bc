/*
 * Shows a list of car models fetched from the service and hands the tapped model's ID and name
 * back to the caller. Once the service is bound, loadNewData sends a GetCarModelList request, and
 * onReceiveDataEvent fills m_CarModelItems, builds a new adapter and posts handler message 3. Each
 * message 3 refreshes the list and calls setImage, which requests at most one uncached image. When
 * that image's LoadGridFile reply arrives, a worker thread writes it to a cache file and posts
 * message 3 again a second later. Images therefore load one at a time until every item with an
 * image ID has a cached path.
 */
package com.zalmevex.chedeer;

import Adapter.CarModelAdapter;

import Config.CarModelItem;

import CustomControls.DragListView;

import MiriLia.CarModelDao;

import Utils.FileUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class SelectCarModelActivity extends NewBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_car_model);
		SetLeftButtonOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoBack(v);
			}
		});
		// The intent extras replace the field defaults; if an extra is absent, getStringExtra
		// returns null and the default "Brand" or "0" is lost.
		_Type = getIntent().getStringExtra("Type");
		_ParentID = getIntent().getStringExtra("ParentID");
		SetTitle("选择汽车品牌");
		LoadLayout();
	}
	CarModelDao m_CarModelItemManage;
	private DragListView mlistView;
	private CarModelAdapter carModelAdapter;
	String _ParentID = "0";
	String _Type = "Brand";

	void LoadLayout() {
		mlistView = (DragListView) findViewById(R.id.select_list);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has a header row, so positions start at 1
				CarModelItem item = m_CarModelItems.get(position-1);
				if(item!=null){
					Intent i = new Intent();
					i.putExtra("ID", item.get_ID().toString());
					i.putExtra("Name", item.get_Name());
					// The caller gets result code 99 with the item's ID as a string under "ID" and
					// its name under "Name", then this screen closes.
					setResult(99, i);
					finish();
				}
			}
		});
		mlistView.setOnRefreshListener(new DragListView.OnRefreshLoadingMoreListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {

			}
		});
	}

	/**
	 * The loading dialog opens only when Send returns 0; onReceiveDataEvent closes it. The Send
	 * code is returned unchanged.
	 */
	private int loadNewData() {
		SocketTransferData transferData = DataRequest.GetCarModelList();
		int ret = Send(transferData, false);
		if (ret == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return ret;
	}
	@Override
	void onServiceBindSucceedEvent(MainService mainService) {
		super.onServiceBindSucceedEvent(mainService);
		// The first list request waits for the service bind rather than running in onCreate.
		loadNewData();
	};

	@Override
	void onReceiveDataEvent(SocketTransferData result) {
		super.onReceiveDataEvent(result);
		if (result.GetCode() == 0) {
			if(result.requestType.equals("GetCarModelList")){
				BasicBSONList data = (BasicBSONList)result.ResultData.get("ModelList");
				m_CarModelItems.clear();// 重新加载时不重复
				for (int i = 0; i < data.size(); i++) {
					CarModelItem item = new CarModelItem(((BSONObject) data.get(i)));
					m_CarModelItems.add(item);
				}
				// A new adapter is built on every list reply, so the view always shows the freshly
				// cleared and refilled list.
				carModelAdapter = new CarModelAdapter(this, m_CarModelItems);
				mlistView.setAdapter(carModelAdapter);
				// This message starts the image chain: refresh, then request the first missing
				// image.
				mHandler.sendEmptyMessage(3);
			}else if(result.requestType.equals("LoadGridFile")){
				final ObjectId id = (ObjectId)result.ResultData.get("_id");
				final byte[] content = (byte[])result.ResultData.get("Data");
				// Writing the bytes happens off the UI thread; the handler message brings the
				// refresh back to the thread that owns mHandler.
				Thread th = new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							String path = FileUtil.makeCacheFilename(".jpg");
							FileUtil.byteToFile(content, path);
							FileUtil.addCache(id, path);
							mHandler.sendEmptyMessageDelayed(3, 1000);
						} catch(Exception e){
							e.printStackTrace();
						}
					}
				});
				th.start();
			}
		}
		// Both run for every reply, including error codes, so the dialog and the pull-refresh
		// state never stay open after a failure.
		m_Dialog.CloseAllDialog();
		mlistView.onRefreshComplete();
	}

	@Override
	void onReloadEvent() {
		loadNewData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a pending delayed message 3 so it does not fire after the screen is gone.
		mHandler.removeMessages(3);
	}

	private int GetGfsDatas(ObjectId _id) {
		SocketTransferData transferData = DataRequest.GetGfsData(_id);
		int ret = Send(transferData, false);
		return ret;
	}

	// requests the first image that is not cached yet; the next one follows once it is stored
	private void setImage() {
		for (int i = 0; i < m_CarModelItems.size(); i++) {
			ObjectId id = m_CarModelItems.get(i).getImageID();
			if (id != null) {
				String path = FileUtil.getCache(id);
				if (path == null) {
					GetGfsDatas(m_CarModelItems.get(i).getImageID());
					// Stopping after one request keeps a single image download in flight; the next
					// starts from the following message 3.
					break;
				}
			}
		}
	}

	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message arg0) {
			switch (arg0.what) {
			case 3:
				if (isDestroyed())// 界面关闭后写完的图片不再刷新
					break;
				carModelAdapter.notifyDataSetChanged();
				setImage();
				break;
			default:
				break;
			}
			return false;
		}
	});

	ArrayList<CarModelItem> m_CarModelItems = new ArrayList<CarModelItem>();
}
