/*
 * Shows one parts requirement to a merchant and lets the merchant quote on it or discard it.
 * Nothing is requested until the service binds. The detail response then fills the text views and
 * the quote list, and it starts loading the requirement's photos. Photos load one at a time:
 * setImage asks for the first uncached photo, the download branch caches its bytes off the UI
 * thread, and message 3 runs setImage again. The merchant can attach up to three camera photos,
 * whose JPEG bytes are kept in mUpdateImages in slot order and sent with the quote. baojiaItem
 * stays null until the detail arrives, and the handlers that need it check for that.
 */
package com.zalmevex.chedeer;

import Config.LocationItem;

import CustomClass.GoTo;

import CustomControls.MyAlertDialog;

import DataItem.BaojiaItem;

import Utils.DateTimeConversion;
import Utils.FileUtil;
import Utils.ImageTool;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmevex.SpeedParts.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bson.types.BasicBSONList;
import org.bson.types.ObjectId;

import services.DataRequest;
import services.MainService;
import services.SocketTransferData;

public class PartsDetailedActivity extends NewBaseActivity {
	private TextView txt_date, txt_car, txt_phone, txt_weizhi, txt_distance,
			txt_car_mode, txt_parts_mode, txt_part_type, txt_part_detailed,
			txt_need_lowerprice, txt_need_MoreRebate, txt_fanli, txt_PartsCount;
	private EditText edt_LowerPrice, edt_MoreRebate;
	private ListView lst_baojia;
	/**
	 * Requirement id taken from the "ID" extra; every request turns it into an ObjectId, so it
	 * must be a valid ObjectId hex string.
	 */
	private String id = "";
	private ImageView img_src, img_src1, img_src2, img_add1, img_add2, img_add3;
	/**
	 * Display slots for the requirement's own photos; photo i of baojiaItem.getPhotos() is drawn
	 * into imageViews.get(i).
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * JPEG bytes of the merchant's attached photos in slot order (slot 1, then 2, then 3), sent as
	 * the image list of the quote.
	 */
	private BasicBSONList mUpdateImages = new BasicBSONList();
	/**
	 * File the camera writes into; it is set just before each capture and read back in ongetImage.
	 */
	private String cameraPath;
	private BaojiaItem baojiaItem;
	LayoutInflater inflater;
	@SuppressWarnings("deprecation")
	Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message arg0) {
			if (arg0.what == 3)
			{
				setImage();//加载图片
			}
			return false;
		}
	});

	/**
	 * 是否上传了图片
	 */
	private boolean isOne = false, isTwo = false, isThree = false;
	private Button btn_ok, btn_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_parts_detailed);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("ID");
		SetTitle("需求详情");
		SetLeftButtonOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				PartsDetailedActivity.this.finish();
			}
		});
		// Nothing is requested here; the detail is fetched once the service is bound.
		initView();
	}

	private void initView() {
		txt_weizhi = (TextView) findViewById(R.id.txt_weizhi);
		txt_weizhi.setOnClickListener(this);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_car = (TextView) findViewById(R.id.txt_car);
		txt_phone = (TextView) findViewById(R.id.txt_phone);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		txt_car_mode = (TextView) findViewById(R.id.txt_car_mode);
		txt_parts_mode = (TextView) findViewById(R.id.txt_parts_mode);
		txt_part_type = (TextView) findViewById(R.id.txt_part_type);
		txt_part_detailed = (TextView) findViewById(R.id.txt_part_detailed);
		txt_need_lowerprice = (TextView) findViewById(R.id.txt_need_lowerprice);
		txt_need_MoreRebate = (TextView) findViewById(R.id.txt_need_MoreRebate);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(this);
		initImage();
		txt_fanli = (TextView) findViewById(R.id.txt_fanli);
		txt_PartsCount = (TextView) findViewById(R.id.txt_PartsCount);
		lst_baojia = (ListView) findViewById(R.id.lst_baojia);
		edt_LowerPrice = (EditText) findViewById(R.id.edt_LowerPrice);
		edt_MoreRebate = (EditText) findViewById(R.id.edt_MoreRebate);

	}

	private void setText() {
		SetTitle(baojiaItem.getPartsName());
		txt_date.setText(DateTimeConversion.DateToString(baojiaItem.getDate()));
		txt_car.setText(baojiaItem.getName());
		txt_phone.setText(baojiaItem.getPhoneNum());
		txt_PartsCount.setText(baojiaItem.getPartsCount());
		// earthDistance already rounds to 0.1 km, and "##0.0" always prints one decimal, e.g.
		// 111.3 gives "111.3" and 0.0 gives "0.0".
		DecimalFormat fnum = new DecimalFormat("##0.0");
		//用本地保存的经度纬度求需求用户距商户的距离
		txt_distance
				.setText("距您  "
						+ fnum.format(earthDistance(
								baojiaItem.get_Lon(),
								baojiaItem.get_Lat(),
								MainActivity.myMerchantItem
										.getMerchanList()
										.get(MainActivity.myMerchantItem
												.getIndex())
										.getMerchantInfo().getLocationItem()
										.get_Lon(),
								MainActivity.myMerchantItem
										.getMerchanList()
										.get(MainActivity.myMerchantItem
												.getIndex())
										.getMerchantInfo().getLocationItem()
										.get_Lat())) + "公里");
		txt_car_mode.setText(baojiaItem.getCarBrandName());
		txt_parts_mode.setText(baojiaItem.getPartsBrand());
		txt_part_type.setText(baojiaItem.getPartsType());
		txt_part_detailed.setText(baojiaItem.getDescription());
		txt_fanli.setText("车行要求返利金额：" + baojiaItem.getRebate() + "元");
		// Only the first quote's flags decide the two hints, and they are only ever made visible,
		// never hidden again. An empty quote list leaves both hints as the layout sets them.
		if (baojiaItem.getQuotesArrayList().size()>0&&baojiaItem.getQuotesArrayList().get(0).isLowerPrice())// 是否需要降价
		{
			txt_need_lowerprice.setVisibility(View.VISIBLE);
		}
		if (baojiaItem.getQuotesArrayList().size()>0&&baojiaItem.getQuotesArrayList().get(0).isMoreRebate())// 是否需要增加返利
		{
			txt_need_MoreRebate.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 初始化图片
	 */
	private void initImage() {
		img_src = (ImageView) findViewById(R.id.img_src);
		img_src1 = (ImageView) findViewById(R.id.img_src1);
		img_src2 = (ImageView) findViewById(R.id.img_src2);
		imageViews.add(img_src);
		imageViews.add(img_src1);
		imageViews.add(img_src2);
		img_add1 = (ImageView) findViewById(R.id.img_add1);
		img_add1.setOnClickListener(this);
		img_add2 = (ImageView) findViewById(R.id.img_add2);
		img_add2.setOnClickListener(this);
		img_add3 = (ImageView) findViewById(R.id.img_add3);
		img_add3.setOnClickListener(this);
	}

	/**
	 * 根据坐标点获取距离
	 * 
	 * @param lng1
	 * @param lat1
	 * @param lng2
	 * @param lat2
	 * @return
	 */
	public static double earthDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine great-circle distance in kilometres; note the longitude-first argument order.
		// Example: two points one degree of latitude apart give 2·asin(0.0087265)·6378.137 ≈
		// 111.32 km, which rounds to 111.3.
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)))
				* EARTH_RADIUS;
		// Rounds to one decimal, e.g. 111.32 → round(1113.2) = 1113 → 111.3.
		return Math.round(s * 10) / 10.0;
	}

	/**
	 * Equatorial earth radius in kilometres, as used in WGS-84.
	 */
	static final double EARTH_RADIUS = 6378.137;

	static final double rad(double d) {
		return d * Math.PI / 180.0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_weizhi: {
			if (baojiaItem == null)// 需求详情还未返回
				break;
			// The start point is the currently selected merchant's stored location, and the end
			// point is the requirement's location.
			LocationItem item = MainActivity.myMerchantItem.getMerchanList()
					.get(MainActivity.myMerchantItem.getIndex())
					.getMerchantInfo().getLocationItem();
			LocationItem startLocation = new LocationItem(item.ToBson());
			LocationItem endLocation = new LocationItem(baojiaItem.getLocation());
			// A latitude of exactly 0 is treated as an unset merchant location, so no navigation
			// starts.
			if (startLocation != null && startLocation.get_Lat() != 0) {
				GoTo.BaiduNav(this, startLocation, endLocation);
			}else{
				m_Toast.ShowToast("商户位置信息不正确，不能进行导航", 0);
			}
			
			break;
		}
		case R.id.img_add1: {
			// Set before the filled check so the delete dialog knows which slot the click came
			// from.
			mDeleteIndex = 0;
			if (isOne) {
				judgeDeleteDialogs();
				return;
			}
			// The capture only starts when external storage is mounted. The request code (1, 2 or
			// 3) tells onActivityResult which slot the photo is for.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				cameraPath = FileUtil.makeCacheFilename(".jpg");
				File f = FileUtil.getFile(cameraPath);
				Uri outputFileUri = Uri
						.fromFile(f);
				intent.putExtra(
						android.provider.MediaStore.EXTRA_OUTPUT,
						outputFileUri);
				startActivityForResult(intent, 1);
			} else {
				Toast.makeText(PartsDetailedActivity.this,
						"没有储存卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.img_add2: {
			mDeleteIndex = 1;
			if (isTwo) {
				judgeDeleteDialogs();
				return;
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				cameraPath = FileUtil.makeCacheFilename(".jpg");
				File f = FileUtil.getFile(cameraPath);
				Uri outputFileUri = Uri
						.fromFile(f);
				intent.putExtra(
						android.provider.MediaStore.EXTRA_OUTPUT,
						outputFileUri);
				startActivityForResult(intent, 2);
			} else {
				Toast.makeText(PartsDetailedActivity.this,
						"没有储存卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.img_add3: {
			mDeleteIndex = 2;
			if (isThree) {
				judgeDeleteDialogs();
				return;
			}
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				cameraPath = FileUtil.makeCacheFilename(".jpg");
				File f = FileUtil.getFile(cameraPath);
				Uri outputFileUri = Uri
						.fromFile(f);
				intent.putExtra(
						android.provider.MediaStore.EXTRA_OUTPUT,
						outputFileUri);
				startActivityForResult(intent, 3);
			} else {
				Toast.makeText(PartsDetailedActivity.this,
						"没有储存卡", Toast.LENGTH_LONG).show();
			}
			break;
		}
		case R.id.btn_ok:
			// Quoting needs the requirement's type, brand and description, so it waits for the
			// detail. Discarding needs only the ids and is not guarded.
			if (baojiaItem != null)// 需求详情返回后才能回复
				QuoteForPartsRequirement();

			break;
		case R.id.btn_cancle:// 放弃需求
			DiscardPartsRequirement();
			break;
		}
	}

	/**
	 * 放弃需求
	 */
	private int DiscardPartsRequirement() {
		// A successful response to this request closes the activity in onReceiveDataEvent.
		SocketTransferData std = DataRequest.DiscardPartsRequirement(
				MainActivity.myMerchantItem.getMerchanList()
						.get(MainActivity.myMerchantItem.getIndex())
						.getMerchantID(), new ObjectId(id));
		// A loading dialog is shown only when Send returns 0; every response closes it again
		// through CloseAllDialog. The method returns 0 whatever Send returned.
		int r = this.Send(std, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return 0;
	}

	/**
	 * 回复需求
	 */
	private int QuoteForPartsRequirement() {

		// Empty fields send 0. Whole-yuan input is multiplied by 100 below, e.g. "15" is sent as
		// 1500. A non-integer such as "15.5" stops the quote with a toast.
		int price = 0, rebate = 0;
		try {
			if (edt_LowerPrice.getText().toString() != null
					&& !"".equals(edt_LowerPrice.getText().toString())) {
				price = Integer.parseInt(edt_LowerPrice.getText().toString());
			}
			if (edt_MoreRebate.getText().toString() != null
					&& !"".equals(edt_MoreRebate.getText().toString())) {
				rebate = Integer.parseInt(edt_MoreRebate.getText().toString());
			}
		} catch (NumberFormatException e) {// 不是整数元
			m_Toast.ShowToast("请输入正确的金额");
			return 0;
		}
		SocketTransferData std = DataRequest.QuoteForPartsRequirement(
				baojiaItem.getPartsType(), baojiaItem.getPartsBrand(),
				baojiaItem.getDescription(),
				price * 100,// 降低价格
				rebate * 100,// 增加返利
				mUpdateImages,// 图片列表（二进制）
				MainActivity.myMerchantItem.getMerchanList()
						.get(MainActivity.myMerchantItem.getIndex())
						.getMerchantID(), new ObjectId(id));
		int r = this.Send(std, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return 0;
	}

	@Override
	void onServiceBindSucceedEvent(MainService service) {

		super.onServiceBindSucceedEvent(service);
		// The detail request waits for the bind because Send goes through the bound service.
		GetPartsRequirements();
	}

	/**
	 * 获取需求详情
	 */
	private int GetPartsRequirements() {
		SocketTransferData std = DataRequest.GetPartsRequirementInfo(
				MainActivity.myMerchantItem.getMerchanList()
						.get(MainActivity.myMerchantItem.getIndex())
						.getMerchantID(), new ObjectId(id));
		int r = this.Send(std, false);
		if (r == 0) {
			m_Dialog.ShowDialog("通讯", "正在加载数据...");
		}
		return 0;
	}

	@Override
	void onReceiveDataEvent(SocketTransferData std) {

		super.onReceiveDataEvent(std);
		// On a non-zero code no branch runs, but the loading dialog is still closed below.
		if (std.GetCode() == 0) {// 成功
			if (std.requestType
					.equals("SpeedParts.GetPartsRequirementInfo"))// 获取需求详情
			{
				baojiaItem = new BaojiaItem(std.ResultData);
				setText();
				// Photo loading starts half a second after the text is filled; the adapter can be
				// set now because baojiaItem is no longer null.
				mHandler.sendEmptyMessageDelayed(3, 500);
				// 列表
				MyAdapter m = new MyAdapter();
				lst_baojia.setAdapter(m);
			} else if (std.requestType
					.equals("SpeedParts.DiscardPartsRequirement"))// 放弃需求
			{
				finish();
			} else if (std.requestType.equals("LoadGridFile"))// 获取图片
			{

				// The local id shadows the requirement id field; here it is the photo's id, which
				// is used as the cache key.
				final ObjectId id = (ObjectId) std.ResultData.get("_id");
				final byte[] content = (byte[]) std.ResultData.get("Data");

				// 设置图片
				Thread t = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							String path = FileUtil.makeCacheFilename(".jpg");
							FileUtil.byteToFile(content, path);
							FileUtil.addCache(id, path);
							mHandler.sendEmptyMessageDelayed(3, 500);

						} catch (Exception e) {
							// If the write fails no message is posted, so no further photos are
							// requested from this chain.
							e.printStackTrace();
						}
					}
				});
				t.start();
			}
		}
		// Runs for every response, including failed ones and photo downloads.
		m_Dialog.CloseAllDialog();
	}

	/**
	 * 设置图片
	 */
	private void setImage() {
		// Cached photos are drawn and made clickable. At the first uncached one, the loop requests
		// it and stops, so downloads happen one at a time. Example: photos A (cached), B and C
		// (not cached) show A and request B; after B arrives, a second pass shows A and B and
		// requests C. Null entries leave their view untouched.
		for (int i = 0; i < baojiaItem.getPhotos().size(); i++) {
			final ObjectId photo =baojiaItem.getPhotos().get(i);
			if(photo==null)
			{
				continue;
			}
			final String filename = FileUtil.getCache(photo);
			if (filename == null) // 没有缓存
			{
				GetGfsDatas(photo);
				break;
			}
			setImage(photo, imageViews.get(i));
			imageViews.get(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// filename is captured per iteration, so each view opens its own cached file.
					GoTo.ImageDetails(PartsDetailedActivity.this, filename);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the slot unchanged.
		if (resultCode == RESULT_OK) {

			// The Uri and Bitmap arguments are unused; ongetImage reads the photo back from
			// cameraPath.
			ongetImage(null, null, requestCode);
		}
	}

	/**
	 * 获取图片
	 * 
	 * @param fileName
	 * @return
	 */
	private int GetGfsDatas(ObjectId fileName) {
		// No loading dialog is shown for photo downloads; the Send result is simply passed back.
		SocketTransferData std = DataRequest.GetGfsData(fileName);
		int r = this.Send(std, false);
		return r;
	}

	/**
	 * 显示图片
	 * 
	 * @param photo
	 * @param imageView
	 */
	private void setImage(ObjectId photo, ImageView imageView) {
		// A null photo id and a photo not yet cached both show the no_picture placeholder.
		if (photo != null) {
			final String filename = FileUtil.getCache(photo);
			if (filename == null) {
				imageView
						.setImageResource(R.drawable.no_picture);
			} else {
				Bitmap bitmap = ImageTool.getimage(filename);
				imageView.setImageBitmap(bitmap);
			}
		} else {
			imageView.setImageResource(R.drawable.no_picture);
		}
	}

	/**
	 * One row per quote; getCount needs baojiaItem to be set, which holds because the adapter is
	 * attached only after the detail arrives.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return baojiaItem.getQuotesArrayList().size();
		}

		@Override
		public Object getItem(int arg0) {
			return baojiaItem.getQuotesArrayList().get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			inflater = LayoutInflater.from(PartsDetailedActivity.this);
			// A fresh row is inflated on every call and the recycled view in arg1 is ignored.
			View v = inflater.inflate(R.layout.adapter_parts_detailed, null);
			TextView txt_price = (TextView) v.findViewById(R.id.txt_price);
			TextView txt_rebate = (TextView) v.findViewById(R.id.txt_rebate);
			// Amounts are divided by 100, the inverse of the ×100 scaling applied when quoting.
			txt_price.setText(baojiaItem.getQuotesArrayList().get(arg0)
					.getPrice() / 100 + "元");
			txt_rebate.setText(baojiaItem.getQuotesArrayList().get(arg0)
					.getRebate() / 100 + "元");
			return v;
		}

	}

	/**
	 * 要删除的item的下标
	 */
	private int mDeleteIndex;
	/**
	 * 删除询问框
	 */
	private Dialog mDeleteDialog;

	/**
	 * 判断是否删除
	 */
	private void judgeDeleteDialogs() {
		MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(
				PartsDetailedActivity.this);

		alertBuilder.setTitle("提示") // 标题
				.setMessage("是否要删除");

		alertBuilder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDeleteDialog.dismiss();
					}
				});
		alertBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The removal index mirrors where ongetImage inserted the photo. Slot 1 is always
				// at 0. Slot 2 is at 1 only when slot 1 is filled. Slot 3 is always last. Example:
				// with slots 1 and 3 filled the list is [p1, p3], and deleting slot 3 removes
				// index 1. The add button stays visible, so the slot can be filled again.
				switch (mDeleteIndex) {
				case 0:
					mUpdateImages.remove(0);
					isOne = false;
					img_add1.setImageDrawable(getResources().getDrawable(
							R.drawable.add));
					break;
				case 1:
					if (isOne) {
						mUpdateImages.remove(1);
					} else {
						mUpdateImages.remove(0);
					}
					isTwo = false;
					img_add2.setImageDrawable(getResources().getDrawable(
							R.drawable.add));
					break;
				case 2:
					mUpdateImages.remove(mUpdateImages.size()-1);
					isThree = false;
					img_add3.setImageDrawable(getResources().getDrawable(
							R.drawable.add));
					break;
				}
			}
		});
		// mDeleteDialog is assigned before show, so the "否" handler can dismiss it.
		mDeleteDialog = alertBuilder.create();
		// The dialog must be answered with one of its two buttons.
		mDeleteDialog.setCanceledOnTouchOutside(false);
		mDeleteDialog.show();
	}

	void ongetImage(Uri imageUri, Bitmap bundlebitmap, int requestCode) {

		try {

			// Any failure here, such as an unreadable or missing file or a null bitmap, is caught
			// below, and the slot stays unchanged.
			Bitmap bm = ImageTool.getimage(cameraPath);

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Re-encoded as JPEG at quality 70; these bytes, not the camera file, are what the
			// quote uploads.
			bm.compress(Bitmap.CompressFormat.JPEG, 70, out);// 把位图输出到指定的流
			out.flush();
			byte[] b = out.toByteArray();
			out.close(); // 以上代码用来把 bitmap转byte[]

			byte[] file_bytes = b;

			// Each request code matches one add slot and inserts where the delete dialog looks for
			// that slot, so mUpdateImages keeps photos in slot order. A slot's add button is made
			// visible only after the slot before it is filled.
			switch (requestCode) {
			case 1:
				img_add2.setVisibility(View.VISIBLE);
				img_add1.setImageBitmap(bm);
				isOne = true;
				mUpdateImages.add(0,file_bytes);
				break;
			case 2:
				img_add3.setVisibility(View.VISIBLE);
				img_add2.setImageBitmap(bm);
				isTwo = true;
				// Example: with slot 1 empty the photo goes to index 0; with slot 1 filled it goes
				// to index 1, right after slot 1's photo.
				mUpdateImages.add(isOne ? 1 : 0,file_bytes);
				break;
			case 3:
				img_add3.setImageBitmap(bm);
				isThree = true;
				mUpdateImages.add(file_bytes);
				break;
			}

		} catch (Exception e) {
			m_Toast.ShowToast("照片读取失败，请重新拍照");
		}
	}
}
