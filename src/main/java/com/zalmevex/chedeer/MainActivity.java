/*
 * Runs the merchant's main screen. Radio buttons switch between four panels: the account (balance
 * and running entries), the staff list, the keyword list and parts quotes. Each panel fills itself
 * by sending a request through the inherited Send, then waits for onReceiveDataEvent to match the
 * reply's requestType. Every request is built for the merchant at the selected index of the static
 * myMerchantItem, which the permission reply replaces, so isHavePermissions is checked before that
 * list is indexed. Quote photos are fetched one at a time: a quote reply posts message 3, setImage
 * requests the first uncached photo, and the file reply caches it and posts message 3 again.
 */
package com.zalmevex.chedeer;

import Adapter.BaojiaAdapter;
import Adapter.GuanjainciPinpaiAdapter;
import Adapter.MainFlowingWaterAdapter;
import Adapter.MainGarageAdapter;

import CustomClass.GarageDiscussionListener;
import CustomClass.GoTo;

import CustomControls.DragListView;
import CustomControls.DragListView.OnRefreshLoadingMoreListener;
import CustomControls.MyAlertDialog;
import CustomControls.MyDatePickerDialog;

import DataItem.AccountInfoItem;
import DataItem.BaojiaItem;
import DataItem.GaragePersonItem;
import DataItem.GuanjianciItem;
import DataItem.MyMerchantItem;

import Utils.DateTimeConversion;
import Utils.FileUtil;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.bson.BSONObject;
import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class MainActivity extends NewBaseActivity {
	
	private LinearLayout ll_main_account,ll_main_garage,ll_main_guanjianci,ll_main_baojia,ll_account_zhanghu,ll_account_liushui;
	private BaojiaAdapter adapter;
	/**
	 * Static, so the merchant list and chosen index outlive this activity and are shared with any
	 * code that reads MainActivity.myMerchantItem; each permission reply replaces the whole
	 * object.
	 */
	public static MyMerchantItem  myMerchantItem = new MyMerchantItem();
	
	private RadioButton 
	rb_shop,//工位库
	rb_withdrawals,//提现
	rb_zhangmu,//账目
	rb_liushui,//流水账
	rb_guanjianci,//关键词
	rb_baojia,//报价
	rb_help_today,//求助
	rb_help_history;//求助历史
	
	private LinearLayout img_bankcard,txt_bankcard;//添加、修改银行卡
	private DragListView lst_liushui;
	private MainFlowingWaterAdapter mainFlowingWaterAdapter;
	private DragListView lv_person_list;// 人员列表
	private EditText et_tixianjine;// 提现金额
	private Button bt_account_tixian,bt_add_person,bt_add_guanjianzi;//提现确定
	private Button bt_search;// 筛选

	private GuanjainciPinpaiAdapter guanjainciPinpaiAdapter;
	// 账户
	private TextView tv_zhanghuyue,tv_bukeyongjine;//账户金额,不可用金额
	private TextView tv_yinhangka;//银行卡
	
	private Dialog deleteGuanjianciDialog,//删除关键词
	 deleteDialog,//删除一个店员
	  addBankeDialog;//添加账户
	private DragListView lst_baojia;
	private Button bt_baojia_search;
	private DragListView lv_pinpai;// 关键词列表
	private MainGarageAdapter mainGarageAdapter;// 车行适配器
	private ArrayList<GaragePersonItem> GaragePersonArraylist = new ArrayList<GaragePersonItem>();// 店员列表
	private ArrayList<BaojiaItem> baojiaList = new ArrayList<BaojiaItem>();// 报价列表
	private ArrayList<GuanjianciItem> guanjianciList = new ArrayList<GuanjianciItem>();// 关键词列表
	/**
	 * Page of running entries last asked for. Pull-refresh and both search buttons reset it to 0,
	 * and load-more adds one, so pages append to liushuiList in order.
	 */
	private int PageIndex = 0;//当前页
	private ArrayList<String> liushuiList = new ArrayList<String>();//流水列表
	private TextView txt_start_time;//开始时间
	private TextView txt_baojia_start_time;//开始时间
	private TextView txt_end_time;//结束时间
	private TextView txt_baojia_end_time;//结束时间
	/**
	 * Created as a field on the main thread, so messages posted from the file-writing thread are
	 * handled on the UI thread. Only message 3 is handled: it redraws the quote rows and asks
	 * setImage for the next uncached photo, which keeps the photo chain going.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
				case 3:
					adapter.notifyDataSetChanged();
					setImage();
					break;
			}
			return false;
		}
	});
	/**
	 * The title comes from the selected merchant only when the static list is non-empty; otherwise
	 * a fixed title is used and isHavePermissions also shows its toast. The right button opens
	 * garage selection.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.zalmevex.SpeedParts.R.layout.activity_main_map);
		if(isHavePermissions())
		{
			SetTitle(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantName());
		}
		else
		{
			SetTitle("我的车行");
		}
		SetLeftButtonVisibility(View.GONE);
		SetRightButtonVisibility(View.VISIBLE);
		SetRightButtonIco(com.zalmevex.SpeedParts.R.drawable.garagelist);
		SetRightButtonOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				GoTo.SelectGarage(MainActivity.this);
			}
		});
		initView();
	}

	/**
	 * 
	 * @function 初始化
	 */
	private void initView() {
		// The two date dialogs are built before the listeners that show them; those listeners read
		// the dialog fields only when clicked.
		initSelectStartDialog();
		initSelectEndDialog();
		
		initLiushuiSelectDate();
		initBaojiaSelectDate();
		ll_main_account=(LinearLayout) findViewById(R.id.ll_main_account);//账户
		ll_main_garage=(LinearLayout) findViewById(R.id.ll_main_garage);//车行
		ll_main_guanjianci=(LinearLayout) findViewById(R.id.ll_main_guanjianci);//关键词
		ll_main_baojia=(LinearLayout) findViewById(R.id.ll_main_baojia);//报价
		ll_account_zhanghu=(LinearLayout) findViewById(R.id.ll_account_zhanghu);//账户
		ll_account_liushui=(LinearLayout) findViewById(R.id.ll_account_liushui);//流水
		
		lv_person_list = (DragListView) findViewById(R.id.lv_person_list);
		mainGarageAdapter = new MainGarageAdapter(this,GaragePersonArraylist);
		lv_person_list.setAdapter(mainGarageAdapter);
		// Only the delete callback is used here; the other two methods of the shared listener type
		// are left empty.
		mainGarageAdapter.SetDeleteListener(new GarageDiscussionListener(){
			@Override
			public void OnDeleteListener(int position) // 删除人
			{
				DeletePersonDialog(position);
			}
			
			@Override
			public void OnGuanjianciXiugaiListener(int position)
			{
			}
			@Override
			public void OnDeleteGListener(int position) 
			{
			}
		});
		// Pull-to-refresh reloads the whole staff list. Load-more does nothing, and the staff
		// reply clears the list before refilling it.
		lv_person_list.setOnRefreshListener(new OnRefreshLoadingMoreListener()
		{
			
			@Override
			public void onRefresh()
			{
				GetMerchantStaffs();
			}
			
			@Override
			public void onLoadMore(){
				
			}
		});
		lv_person_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (isHavePermissions()) {
					// The list index is the clicked position minus one: position 1 opens the staff
					// entry at index 0.
					GoTo.StaffEmpower(
							MainActivity.this,
							GaragePersonArraylist.get(position - 1).get_id().toString(),GaragePersonArraylist.get(position - 1).getName());
				}
			}
		});
		lst_baojia=(DragListView) findViewById(R.id.lst_baojia);
		adapter = new BaojiaAdapter(this,baojiaList);
		lst_baojia.setAdapter(adapter);//报价适配器
		
		lst_baojia.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) 
			{
				if (isHavePermissions()) {
					// Same offset as the staff list: position 1 opens the quote at index 0, by its
					// id.
					GoTo.BaojiaXiangqing(MainActivity.this, baojiaList.get(position-1).getId().toString());
				}
			}
		});

		lst_baojia.setOnRefreshListener(new OnRefreshLoadingMoreListener() {
			@Override
			public void onRefresh() {
				if(isHavePermissions())
				{
					GetPartsRequirements();
				}
				else
				{
					// Without a merchant no request goes out, so no reply will end the refresh; it
					// is ended here instead.
					lst_baojia.onRefreshComplete();
				}
			}
			@Override
			public void onLoadMore() {
			}
		});

		// The keyword adapter is not attached here; lv_pinpai gets it only when a keyword reply
		// arrives and setAdapter is called there.
		lv_pinpai = (DragListView) findViewById(R.id.lv_pinpai);//关键词列表
		guanjainciPinpaiAdapter = new GuanjainciPinpaiAdapter(this,guanjianciList);
		guanjainciPinpaiAdapter.SetGuanjianciXiugaiListener(new GarageDiscussionListener(){//关键词重新绑定
			@Override
			public void OnGuanjianciXiugaiListener(int position) 
			{
				if (isHavePermissions()) {
					// Unlike the staff and quote lists, the adapter's position is used as the
					// index directly. The change screen gets the entry's id, brand name, car type
					// and keywords.
					GoTo.ChangeGuanjianci(
							MainActivity.this,
							guanjianciList.get(position).getId().toString(),guanjianciList.get(position).getCarBrandName(),guanjianciList.get(position).getCarType(),guanjianciList.get(position).getKeywords());
				}
			}
			
			@Override
			public void OnDeleteGListener(int position) 
			{
			}
			
			@Override
			public void OnDeleteListener(int position) 
			{
			}
		});
		guanjainciPinpaiAdapter.SetGuanjianciDeleteListener(new GarageDiscussionListener(){
			@Override
			public void OnGuanjianciXiugaiListener(int position) 
			{
			}
			@Override
			public void OnDeleteListener(int position) 
			{
			}
			@Override
			public void OnDeleteGListener(final int position) 
			{
				MyAlertDialog.Builder alertDialog;
				alertDialog = new MyAlertDialog.Builder(
						MainActivity.this);
				alertDialog.setTitle("删除")// 标题
						.setMessage("您确定删除这一条关键词信息吗？")// 内容
						.setPositiveButton("确定",// 确定
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Sends the delete request; its SpeedParts.DelKeywords
										// reply triggers GetGuanjianci, so the list is rebuilt
										// from the server.
										DeleteGuanjianci(
												position);
									}
								})
						.setNegativeButton("取消",// 取消
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										deleteGuanjianciDialog.dismiss();// dialog关闭
									}
								});
				// The dialog is stored in the field before it is shown, because the cancel
				// listener dismisses it through that field at click time.
				deleteGuanjianciDialog = alertDialog
						.create();
				deleteGuanjianciDialog
						.setCanceledOnTouchOutside(false);
				deleteGuanjianciDialog.show();
			}
		});
		lv_pinpai.setOnRefreshListener(new OnRefreshLoadingMoreListener()
		{
			
			@Override
			public void onRefresh()
			{
				GetGuanjianci();
			}
			
			@Override
			public void onLoadMore(){
				
			}
		});
		tv_zhanghuyue = (TextView) findViewById(R.id.tv_zhanghuyue);
		tv_bukeyongjine = (TextView) findViewById(R.id.tv_bukeyongjine);
		tv_yinhangka = (TextView) findViewById(R.id.tv_yinhangka);
		et_tixianjine = (EditText) findViewById(R.id.et_tixianjine);//提现金额
		bt_add_person=(Button) findViewById(R.id.bt_add_person);//添加店员
		bt_add_person.setOnClickListener(this);
		bt_add_guanjianzi=(Button) findViewById(R.id.bt_add_guanjianzi);//添加关键字
		bt_add_guanjianzi.setOnClickListener(this);
		bt_account_tixian=(Button) findViewById(R.id.bt_account_tixian);//提现确定
		bt_account_tixian.setOnClickListener(this);
		
		rb_shop=(RadioButton) findViewById(R.id.rb_shop);//工位库
		rb_shop.setOnClickListener(this);
		rb_withdrawals=(RadioButton) findViewById(R.id.rb_withdrawals);//提现
		rb_withdrawals.setOnClickListener(this);
		rb_zhangmu=(RadioButton) findViewById(R.id.rb_zhangmu);//账目
		rb_zhangmu.setOnClickListener(this);
		rb_liushui=(RadioButton) findViewById(R.id.rb_liushui);//流水
		rb_liushui.setOnClickListener(this);
		rb_guanjianci=(RadioButton) findViewById(R.id.rb_guanjianci);//关键词
		rb_guanjianci.setOnClickListener(this);
		rb_baojia=(RadioButton) findViewById(R.id.rb_baojia);//报价
		rb_baojia.setOnClickListener(this);
		
		img_bankcard=(LinearLayout) findViewById(R.id.img_bankcard);//添加银行卡
		img_bankcard.setOnClickListener(this);
		txt_bankcard=(LinearLayout) findViewById(R.id.txt_bankcard);//编辑
		txt_bankcard.setOnClickListener(this);
		
		lst_liushui = (DragListView) findViewById(R.id.lst_liushui);//流水
		mainFlowingWaterAdapter=new MainFlowingWaterAdapter(this,liushuiList);
		lst_liushui.setAdapter(mainFlowingWaterAdapter);
		lst_liushui.setOnRefreshListener(new OnRefreshLoadingMoreListener() {
			@Override
			public void onRefresh() {
				// 刷新
				liushuiList.clear();
				// Refresh starts again from page 0 with an empty list, because the
				// GetAccountRunnings reply appends entries rather than replacing them.
				PageIndex = 0;
				GetAccountRunnings(SelectStartDate, SelectEndDate, PageIndex);//刷新流水账
				
			}

			@Override
			public void onLoadMore() {
				// 获取更多
				PageIndex++;
				// Load-more asks for the next page with the same date range; its entries are
				// appended below those already shown.
				GetAccountRunnings(SelectStartDate, SelectEndDate, PageIndex);//刷新流水账

			}

		});
	}
	// 流水、报价选择时间
	Dialog SelectStartDialog;
	Dialog SelectEndDialog;
	/* 弹出日期时间选择器 */
	Calendar c = Calendar.getInstance();
	/**
	 * The start date begins as the current moment and is changed in place by the start picker. The
	 * end date stays null until the end picker sets it, and it is passed as null until then.
	 */
	Date SelectStartDate = new Date();
	Calendar c2 = Calendar.getInstance();
	Date SelectEndDate = null;

	/**
	 * @function 流水账选择时间
	 */
	private void initLiushuiSelectDate() {
		txt_start_time = (TextView) findViewById(R.id.txt_start_time);
		txt_start_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opening one picker dismisses the other. The flow and quote panels share these
				// two dialogs and the same pair of dates.
				SelectStartDialog.show();
				SelectEndDialog.dismiss();
			}
		});
		txt_end_time = (TextView) findViewById(R.id.txt_end_time);
		txt_end_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectEndDialog.show();
				SelectStartDialog.dismiss();
			}
		});

		bt_search = (Button) findViewById(R.id.bt_search);
		bt_search.setOnClickListener(new OnClickListener() {// 查询
					@Override
					public void onClick(View arg0) {
						// The page and list are reset before any check, so a refused search still
						// leaves PageIndex at 0 and liushuiList empty.
						PageIndex = 0;
						liushuiList.clear();
						SelectEndDialog.dismiss();
						SelectStartDialog.dismiss();
						if(IsNext())
						{
							if(isHavePermissions())
							{
								if (SelectStartDate == null) 
								{
									m_Toast.ShowToast("请选择一个开始时间");
									return;
								} 
								else
								{
									GetAccountRunnings(SelectStartDate, SelectEndDate, PageIndex);
									return;
								}
							}
							else
							{
								m_Toast.ShowToast("对不起,您没有管理车行");
							}
						}
					}
				});
	}
	/**
	 * @function 报价列表选择时间
	 */
	private void initBaojiaSelectDate() 
	{
		txt_baojia_start_time = (TextView) findViewById(R.id.txt_baojia_start_time);
		txt_baojia_start_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectStartDialog.show();
				SelectEndDialog.dismiss();
			}
		});
		txt_baojia_end_time = (TextView) findViewById(R.id.txt_baojia_end_time);
		txt_baojia_end_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				SelectEndDialog.show();
				SelectStartDialog.dismiss();
			}
		});

		bt_baojia_search = (Button) findViewById(R.id.bt_baojia_search);
		bt_baojia_search.setOnClickListener(new OnClickListener() {// 查询
					@Override
					public void onClick(View arg0) {
						// PageIndex is shared with the flow panel, so a quote search also resets
						// flow paging. The quote request itself reads SelectStartDate and
						// SelectEndDate.
						PageIndex = 0;
						SelectEndDialog.dismiss();
						SelectStartDialog.dismiss();
						if(IsNext())
						{
							if(isHavePermissions())
							{
								if (SelectStartDate == null) 
								{
									m_Toast.ShowToast("请选择一个开始时间");
									return;
								} 
								else
								{
									GetPartsRequirements();
									return;
								}
							}
							else
							{
								m_Toast.ShowToast("对不起,您没有管理车行");
							}
						}
					}
				});
	}

	//删除关键字
	private int DeleteGuanjianci(int position)
	{
		// The keyword id is looked up by position when the delete is confirmed. Returns Send's
		// result, and only a 0 result shows the loading dialog.
		SocketTransferData m_SocketTransferData = DataRequest.DeleteKeywords(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID(), 
				guanjianciList.get(position).getId()); 
		int r = Send(m_SocketTransferData, false);
		if(r == 0)
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return r;
	}
	//删除人员
	protected void DeletePersonDialog(final int position) 
	{
		// The negative button carries the delete action and the positive one only closes. The
		// staff id is read when the button is pressed, and the DeleteMerchantStaff reply reloads
		// the list.
		MyAlertDialog.Builder alertDialog = new MyAlertDialog.Builder(this);
		alertDialog
				.setTitle("提示")
				.setMessage("确认删除此员工吗？")
				.setNegativeButton("确认删除", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						DeleteMerchantStaff(GaragePersonArraylist.get(position).get_id());
						deleteDialog.dismiss();
					}
				})
				.setPositiveButton("返回",
						new DialogInterface.OnClickListener() 
						{
							@Override
							public void onClick( DialogInterface dialog, int which) 
							{
								deleteDialog.dismiss();
							}
						});
		deleteDialog = alertDialog.create();
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();
	}
	@Override
	void onReceiveDataEvent(final SocketTransferData data)
	{
		super.onReceiveDataEvent(data);
		// Only replies with code 0 are parsed. Every reply, including failed ones and photo files,
		// falls through to the calls after this block, which end all four pull-refreshes and close
		// loading dialogs.
		if (data.GetCode() == 0)
		{
			if (data.requestType
					.equals("SpeedParts.QueryPartsProviderPermissions")) // 如果接受的是车行权限
					{
				// The old index survives the reply when it fits the new list. With a previous
				// index of 2, a new list of three merchants keeps index 2; a list of two leaves
				// whatever index the new MyMerchantItem starts with.
				int index = 0;
				if(myMerchantItem != null)
				{
					index = myMerchantItem.getIndex(); 
				}
				myMerchantItem = new MyMerchantItem(data.ResultData);
				if(myMerchantItem.getMerchanList().size() > index)
				{
					myMerchantItem.setIndex(index);
				}
				if (isHavePermissions())
				{					
					SetTitle(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantInfo().getName());
				}
				if(isHavePermissions())
				{
					// Quotes are loaded after every permission reply that has a merchant, so the
					// quote panel is refreshed on each bind and restart.
					GetPartsRequirements();
				}
			} 
			else if (data.requestType
					.equals("GetMerchantStaffs"))// 如果接受的是人员列表
					{
				// The staff list is rebuilt from StaffList rather than appended, so repeated
				// refreshes do not duplicate rows.
				GaragePersonArraylist.clear();
				BasicBSONList array = (BasicBSONList) data.ResultData.get("StaffList");
				for (int i = 0; i < array.size(); i++) {
					BSONObject bsonObject = (BSONObject) array.get(i);
					
					GaragePersonItem garagePersonItem = new GaragePersonItem(bsonObject);
					GaragePersonArraylist.add(garagePersonItem);
				}
				mainGarageAdapter.notifyDataSetChanged();
			} 
			else if (data.requestType
					.equals("ChangeBankAccount"))// 如果是银行卡修改
					{
				// The add and modify dialogs are both stored in addBankeDialog, so the last one
				// opened is closed before the account is reloaded to show the new card.
				addBankeDialog.dismiss();
				GetAccountInfo();
			}
			else if (data.requestType
					.equals("GetAccountRunnings"))// 如果接受的是账目查询
					{
				// Entries are appended without clearing, which is what lets paging work; callers
				// clear liushuiList before asking for page 0. Each row is the description and the
				// time on two lines.
				BasicBSONList basicBSONList = (BasicBSONList) data.ResultData.get("RunningList");
				for (int i = 0; i < basicBSONList.size(); i++) {
					BSONObject runningItem = (BSONObject) basicBSONList.get(i);
					String Description = (String) runningItem.get("Description");
					String time = (String) runningItem.get("Time");
					liushuiList.add(Description + "\n" + time);
				}
				mainFlowingWaterAdapter.notifyDataSetChanged();
			} 
			else if (data.requestType
					.equals("GetAccountInfo"))// 如果接受的是账户
					{
				AccountInfoItem accountInfoItem = new AccountInfoItem(data.ResultData);
				// Amounts arrive in cents and are shown in yuan: a balance of 12345 is shown as
				// 123.45元.
				tv_zhanghuyue.setText(accountInfoItem.getBalance()/100f + "元");
				tv_bukeyongjine.setText(accountInfoItem.getFrozenAmount()/100f + "元");
				// With a null or empty bank name, the add-card button is shown instead of the card
				// text.
				if (accountInfoItem.getBankName() == null || "".equals(accountInfoItem.getBankName())) {
					tv_yinhangka.setVisibility(View.GONE);
					img_bankcard.setVisibility(View.VISIBLE);
				} else {
					String account = accountInfoItem.getBankAccount();
					// The card number is masked to its first four characters, twelve asterisks,
					// and the two characters before the last. For a 16-character number, b holds
					// the characters at indices 13 and 14.
					String a = account.substring(0, 4);
					String b = account.substring(account.length() - 3,account.length() - 1);
					tv_yinhangka.setText(accountInfoItem.getBankName() + ":" + a + "************" + b);
					tv_yinhangka.setVisibility(View.VISIBLE);
					img_bankcard.setVisibility(View.GONE);
				}
			} 
			else if (data.requestType
					.equals("SpeedParts.GetKeywords"))// 如果接受的是获取关键词
					{
				// Keywords replace the list and the adapter is set again, which is also how
				// lv_pinpai first receives it.
				BasicBSONList array = (BasicBSONList) data.ResultData.get("KeywordsList");
				guanjianciList.clear();
				for (int i = 0; i < array.size(); i++) {
					BSONObject bsonObject = (BSONObject) array.get(i);
					guanjianciList.add(new GuanjianciItem(bsonObject));
				}
				lv_pinpai.setAdapter(guanjainciPinpaiAdapter);
			}
			else if (data.requestType
					.equals("DeleteMerchantStaff"))// 如果接受到删除用户
					{
				GetMerchantStaffs();
			} 
			else if (data.requestType
					.equals("SpeedParts.DelKeywords"))// 如果接受到删除关键词
					{
				GetGuanjianci();
			}
			else if (data.requestType
					.equals("SpeedParts.GetPartsRequirements"))// 如果接受的是报价期望
					{
				// The quote list is replaced, then any pending message 3 is removed before one is
				// sent, so at most one redraw and photo lookup is queued from this reply.
				baojiaList.clear();
				BasicBSONList array = (BasicBSONList) data.ResultData
						.get("PartsRequirementList");
				for (int i = 0; i < array.size(); i++) {
					BSONObject bsonObject = (BSONObject) array.get(i);
					baojiaList.add(new BaojiaItem(bsonObject));
				}
				lst_baojia.setAdapter(adapter);
				mHandler.removeMessages(3);
				mHandler.sendEmptyMessage(3);
		} 
		else if (data.requestType
				.equals("LoadGridFile")) {
			// The file bytes are written on a new thread, off the UI thread. Once the ObjectId
			// maps to the cached path, message 3 is posted after 500 ms so rows redraw and the
			// next missing photo is requested. If writing throws, nothing is posted and the chain
			// waits for another message 3.
			final ObjectId id = (ObjectId) data.ResultData.get("_id");
			final byte[] content = (byte[]) data.ResultData.get("Data");
			new Thread(new Runnable() 
			{
				@Override
				public void run() {
					try 
					{
						String path = FileUtil.makeCacheFilename(".jpg");
						FileUtil.byteToFile(content, path);
						FileUtil.addCache(id, path);
						mHandler.sendEmptyMessageDelayed(3, 500);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	// Runs after every reply, whatever request it answers and whatever its code.
	lv_person_list.onRefreshComplete(); lv_pinpai.onRefreshComplete();
	lst_liushui.onRefreshComplete();
	lst_baojia.onRefreshComplete();
	m_Dialog.CloseAllDialog();
}
	/**
	 * Each top radio button shows one panel and, only when IsNext() returns true, fetches that
	 * panel's data. rb_zhangmu and rb_liushui only switch sub-panels inside the account panel and
	 * send no request.
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.rb_shop:
			if (IsNext())
			{
				GetMerchantStaffs();
			}
			ll_main_account.setVisibility(View.GONE);
			ll_main_garage.setVisibility(View.VISIBLE);
			ll_main_baojia.setVisibility(View.GONE);
			ll_main_guanjianci.setVisibility(View.GONE);
			break;
		case R.id.rb_withdrawals://提现
			if(IsNext())
			{
				// Opening the account panel resets both panels' date labels and the shared range:
				// start becomes now, end becomes null.
				txt_end_time.setText("请输入结束日期");	
				txt_baojia_end_time.setText("请输入结束日期");	
				txt_start_time.setText("请输入开始日期");		
				txt_baojia_start_time.setText("请输入开始日期");		
				SelectStartDate =  new Date();
				SelectEndDate = null;
				GetAccountInfo();
			}
			ll_main_account.setVisibility(View.VISIBLE);
			ll_main_garage.setVisibility(View.GONE);
			ll_main_baojia.setVisibility(View.GONE);
			ll_main_guanjianci.setVisibility(View.GONE);
		break;
		case R.id.rb_zhangmu://账目
			
			ll_account_zhanghu.setVisibility(View.VISIBLE);
			ll_account_liushui.setVisibility(View.GONE);
			break;
		case R.id.rb_liushui://流水
			ll_account_zhanghu.setVisibility(View.GONE);
			ll_account_liushui.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_guanjianci://关键词
			if(IsNext())
			{
				GetGuanjianci();
			}
			ll_main_guanjianci.setVisibility(View.VISIBLE);
			ll_main_account.setVisibility(View.GONE);
			ll_main_garage.setVisibility(View.GONE);
			ll_main_baojia.setVisibility(View.GONE);
			break;
		case R.id.rb_baojia://报价
			ll_main_account.setVisibility(View.GONE);
			ll_main_garage.setVisibility(View.GONE);
			ll_main_guanjianci.setVisibility(View.GONE);
			ll_main_baojia.setVisibility(View.VISIBLE);
			txt_end_time.setText("请输入结束日期");			
			txt_baojia_end_time.setText("请输入结束日期");	
			txt_start_time.setText("请输入开始日期");	
			txt_baojia_start_time.setText("请输入开始日期");		
			// Unlike the account tab, the quote tab resets the range without checking IsNext() and
			// sends no request. Quotes come from the permission reply or the quote search button.
			SelectStartDate =  new Date();
			SelectEndDate = null;
			break;
		case R.id.img_bankcard:// 添加银行账号
			addBankDialogs();
			break;
		case R.id.txt_bankcard:// 修改账户
			modifyBankDialogs();
			break;
		case R.id.bt_account_tixian:// 提现
			if (!et_tixianjine.getText().toString().equals("")) {
				// An amount that is not a whole number of yuan in int range gets a toast.
				int money;
				try {
					money = Integer.parseInt(et_tixianjine.getText().toString());
				} catch (NumberFormatException e) {
					m_Toast.ShowToast("请输入正确的金额");
					break;
				}
				// The amount is taken in whole yuan; DrawCash sends it multiplied by 100.
				DrawCash(money);
			} else {
				m_Toast.ShowToast("请输入金额");
			}
			break;
		case R.id.bt_add_person:
			if(isHavePermissions())
			{
				// Opens the same screen as a staff row click, but with an empty id and name.
				GoTo.StaffEmpower(MainActivity.this,"","");
			}
			
			break;
		case R.id.bt_add_guanjianzi:
			if(isHavePermissions())
			{
				GoTo.AddGuanjianci(this);
			}
			break;
		default:
			break;
		}
	}

	
	/**
	 * Requests one page of running entries between the two dates for the selected merchant.
	 * Returns 0 whatever Send returns; the loading dialog is shown only when Send returns 0.
	 */
	private int GetAccountRunnings(Date StartDate, Date EndDate, int PageIndex) {
		if (!isHavePermissions()) {// 没有车行时不请求，结束刷新
			lst_liushui.onRefreshComplete();
			return 0;
		}
		SocketTransferData m_SocketTransferData = DataRequest.GetAccountRunnings(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID(), StartDate, EndDate, PageIndex); 
		int r = Send(m_SocketTransferData, false);
		if (r == 0) 
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return 0;
	}
	/**
	 * @function 获取报价
	 */
	private int GetPartsRequirements() {
		// The request uses the shared start and end dates but not PageIndex, and its reply
		// replaces the whole quote list.
		SocketTransferData m_SocketTransferData = DataRequest.GetPartsRequirements(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID()
				,SelectStartDate,SelectEndDate); 
		int r = Send(m_SocketTransferData, false);
		if(r == 0)
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return 0;
	}
	
	/**
	 * Sends the permission query once the service is bound, if IsNext() allows it. onRestart
	 * repeats the query each time the activity comes back to the front.
	 */
	@Override
	void onServiceBindSucceedEvent(MainService service) 
	{
		super.onServiceBindSucceedEvent(service);
		if (IsNext())
		{
			SendRequestQueryGaragePermission();
		}
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		if (IsNext())
		{
			SendRequestQueryGaragePermission();
		}
	}

	/**
	 * Inflates the card form. OK with any field empty does nothing and leaves the dialog open;
	 * otherwise it sends ChangeBankAccount, and the dialog stays until that reply closes it.
	 */
	private void addBankDialogs() {
		MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
		alertBuilder.setTitle("添加银行卡");
		View layout = LayoutInflater.from(this).inflate(R.layout.dialog_addcar,null);
		alertBuilder.setContentView(layout);

		final EditText edt_bank_name = (EditText) layout.findViewById(R.id.edt_bank_name);// 开户行
		final EditText edt_bank_content = (EditText) layout.findViewById(R.id.edt_bank_content);// 详细地址
		final EditText edt_bank_code = (EditText) layout.findViewById(R.id.edt_bank_code);// 卡号
		final EditText edt_bank_acctount_name = (EditText) layout.findViewById(R.id.edt_bank_acctount_name);// 开户名称
		
		Button ok = (Button) layout.findViewById(R.id.bt_account_ok);// 确定
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String bank_name = edt_bank_name.getText().toString();
				String bank_content = edt_bank_content.getText().toString();
				String bank_code = edt_bank_code.getText().toString();
				String bank_acctount_name = edt_bank_acctount_name.getText().toString();
				if ("".equals(bank_name) || "".equals(bank_content) || "".equals(bank_code) || "".equals(bank_acctount_name)) {
					return;
				} else {
					ChangeBankAccount(bank_name, bank_content, bank_code,bank_acctount_name);// 添加银行卡
				}
			}
		});
		
		Button cancle = (Button) layout.findViewById(R.id.bt_account_cancle);// 取消
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addBankeDialog.dismiss();
			}
		});
		addBankeDialog = alertBuilder.create();// 创建对话框
		addBankeDialog.setCanceledOnTouchOutside(false);// 设置边缘不可点击
		addBankeDialog.show();// 显示
	}

	/**
	 * Same form and flow as addBankDialogs under a different title. The fields start empty, and
	 * the dialog goes into the same addBankeDialog field.
	 */
	private void modifyBankDialogs() {
		MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
		alertBuilder.setTitle("修改银行卡");
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_addcar, null);
		alertBuilder.setContentView(layout);

		final EditText edt_bank_name = (EditText) layout
				.findViewById(R.id.edt_bank_name);
		final EditText edt_bank_content = (EditText) layout
				.findViewById(R.id.edt_bank_content);
		final EditText edt_bank_code = (EditText) layout
				.findViewById(R.id.edt_bank_code);
		final EditText edt_bank_acctount_name = (EditText) layout
				.findViewById(R.id.edt_bank_acctount_name);
		Button ok = (Button) layout.findViewById(R.id.bt_account_ok);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String bank_name = edt_bank_name.getText().toString();
				String bank_content = edt_bank_content.getText().toString();
				String bank_code = edt_bank_code.getText().toString();
				String bank_acctount_name = edt_bank_acctount_name.getText()
						.toString();
				if (("").equals(bank_name) || ("").equals(bank_content)
						|| ("").equals(bank_code)
						|| ("").equals(bank_acctount_name)) {
					return;
				} else {
					ChangeBankAccount(bank_name, bank_content, bank_code,
							bank_acctount_name);// 修改银行卡
				}
			}
		});
		Button cancle = (Button) layout.findViewById(R.id.bt_account_cancle);
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				addBankeDialog.dismiss();
			}
		});
		addBankeDialog = alertBuilder.create();
		addBankeDialog.setCanceledOnTouchOutside(false);
		addBankeDialog.show();
	}
	/**
	 * @function 发送查询请求
	 */
	private int SendRequestQueryGaragePermission()
	{
		// Returns Send's result. Only a 0 result shows the loading dialog, which the common reply
		// path closes.
		SocketTransferData m_SocketTransferData= DataRequest.QueryGaragePermission();
		int r = Send(m_SocketTransferData , false);//发送请求
		if(r == 0)
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return r;
	}
	/**
	 * @function 删除店员
	 */
	private int DeleteMerchantStaff(ObjectId staffid)
	{
		// Returns 0 also when there is no merchant, so a 0 result alone does not show that a
		// request was sent.
		int r=0;
		if(isHavePermissions()){
			SocketTransferData m_SocketTransferData = DataRequest.DeleteMerchantStaff(staffid,myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID()); 
			r = Send(m_SocketTransferData, false);
			if(r == 0)
			{
				m_Dialog.ShowDialog("通讯" , "正在加载数据...");
			}
		}
		else
		{
			m_Toast.ShowToast("对不起，您没有相关车行");
		}
		return r;
	}
	/**
	 * @function 获取关键字列表
	 */
	private int GetGuanjianci()
	{
		int r=0;
		if(isHavePermissions()){
			SocketTransferData m_SocketTransferData = DataRequest.GetKeywords(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID()); 
			r = Send(m_SocketTransferData, false);
			if(r == 0)
			{
				m_Dialog.ShowDialog("通讯" , "正在加载数据...");
			}
		}
		else
		{
			m_Toast.ShowToast("对不起，您没有相关权限");
		}
		return r;
	}
	/**
	 * @function  获取店员列表
	 */
	private int GetMerchantStaffs()
	{
		int r=0;
		if(isHavePermissions()){
			SocketTransferData m_SocketTransferData = DataRequest.GetMerchantStaffs(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID()); 
			r = Send(m_SocketTransferData, false);
			if(r == 0)
			{
				m_Dialog.ShowDialog("通讯" , "正在加载数据...");
			}
		}
		else
		{
			m_Toast.ShowToast("对不起，您没有相关权限");
		}
		return r;
	}
	
	/**
	 * @function 获取账户信息
	 */
	private int GetAccountInfo()
	{
		int r=0;
		if(isHavePermissions()){
			SocketTransferData m_SocketTransferData = DataRequest.GetAccountInfo(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID()); 
			r = Send(m_SocketTransferData, false);
			if(r == 0)
			{
				m_Dialog.ShowDialog("通讯" , "正在加载数据...");
			}
		}
		else
		{
			m_Toast.ShowToast("对不起，您没有相关车行");
		}
		return r;
	}
	/**
	 * Converts yuan to cents: an entry of 50 is sent as 5000. Without a merchant it returns 0 and
	 * sends nothing. onReceiveDataEvent has no branch for its reply beyond the common refresh and
	 * dialog closing.
	 */
	private int DrawCash(int money)// 提现功能
	{
		if (!isHavePermissions())
			return 0;
		SocketTransferData m_SocketTransferData = DataRequest.DrawCash(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID(),money*100); 
		int r = Send(m_SocketTransferData, false);
		if(r == 0)
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return r;
	}

	/**
	 * @function 银行卡
	 * @param BankName
	 *            银行名
	 * @param DepositBank
	 *            存款银行
	 * @param BankAccount
	 *            银行卡号
	 * @param AccountName
	 *            账号名称
	 */
	private int ChangeBankAccount(String BankName, String DepositBank,	String BankAccount, String AccountName) {
		// Its ChangeBankAccount reply closes the card dialog and reloads the account info.
		if (!isHavePermissions())
			return 0;
		SocketTransferData m_SocketTransferData = DataRequest.ChangeBankAccountRequirement(myMerchantItem.getMerchanList().get(myMerchantItem.getIndex()).getMerchantID(), BankName, DepositBank, BankAccount, AccountName);
		int r = Send(m_SocketTransferData, false);
		if(r == 0)
		{
			m_Dialog.ShowDialog("通讯" , "正在加载数据...");
		}
		return r;
	}
	/**
	 * @function 判断是否有车行
	 */
	public boolean isHavePermissions()
	{
		// Checks only that the merchant list is non-empty. A false result always shows a toast, so
		// any caller that tests it shows that toast when no merchant exists, on top of any toast
		// of its own.
		if(myMerchantItem.getMerchanList().size()>0)
		{
			return true;
		}
		else
		{
			m_Toast.ShowToast("未获取到可管理车行");
			return false;
		}
	}
	
	/**
	 * @function 开始时间
	 */
	private void initSelectStartDialog() {
		// Both pickers are built with the year, month and day of c, read when the activity object
		// was created.
		SelectStartDialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month,
							int dayOfMonth) {
						// Date.setYear counts from 1900. The picker's month is 0-based, like
						// Date's. SelectStartDate is changed in place, so it keeps the time of day
						// it was created with. The day goes to 1 first, so that no month overflows.
						SelectStartDate.setDate(1);
						SelectStartDate.setYear(year - 1900);
						SelectStartDate.setMonth(month);
						SelectStartDate.setDate(dayOfMonth);
						txt_start_time.setText(DateTimeConversion.DateToString(SelectStartDate));// 流水开始时间
						txt_baojia_start_time.setText(DateTimeConversion.DateToString(SelectStartDate));// 报价开始时间
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DAY_OF_MONTH));
	}
	/**
	 * @function 结束时间
	 */
	private void initSelectEndDialog() {
		SelectEndDialog = new MyDatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month,int dayOfMonth) {
						// A new Date is made on each pick, so its time of day is the moment of
						// picking; the start date, edited in place, keeps the time it was created
						// with.
						SelectEndDate = new Date();
						SelectEndDate.setDate(1);// 先设为1号，设置月份时不会溢出
						SelectEndDate.setYear(year - 1900);
						SelectEndDate.setMonth(month);
						SelectEndDate.setDate(dayOfMonth);
						txt_end_time.setText(DateTimeConversion.DateToString(SelectEndDate));// 流水结束时间
						txt_baojia_end_time.setText(DateTimeConversion.DateToString(SelectEndDate));// 报价结束时间
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
						.get(Calendar.DAY_OF_MONTH));

	}
	@SuppressWarnings("deprecation")
	private void setImage() {
		// Finds the first quote whose photo has no cached file, requests only that one and
		// returns. The file reply later posts message 3, which calls this again for the next
		// photo. Quotes with no photo or an already cached file are skipped, and when all are
		// cached nothing is sent.
		for (int i = 0; i < baojiaList.size(); i++) {
			ObjectId photo = baojiaList.get(i).getPhoto();
			if(photo != null)
			{
				String filename = FileUtil.getCache(photo);
				if(filename == null)
				{
					GetGfsDatas(baojiaList.get(i).getPhoto());
					return;
				}
			}
		}
	}
	private int GetGfsDatas(ObjectId photo) {
		// Unlike the other requests, this one shows no loading dialog, so photos download in the
		// background. setImage ignores the returned Send result.
		SocketTransferData m_SocketTransferData = DataRequest.GetGfsData(photo);
		int r = Send(m_SocketTransferData, false);
		return r;
	}
}
