/*
 * Binds a list of BaojiaItem records to adapter_baojia rows. Recycled rows are reused through a
 * ViewHolder tag. getView fills each row's texts, an optional price text and a cached photo. It
 * then shows the distance from the current merchant's location, which it reads from static state
 * on MainActivity, to the item's coordinates. earthDistance and rad are static and use no adapter
 * state.
 */
package Adapter;

import DataItem.BaojiaItem;

import Utils.DateTimeConversion;
import Utils.FileUtil;
import Utils.ImageTool;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;
import com.zalmevex.chedeer.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.bson.types.ObjectId;

public class BaojiaAdapter extends BaseAdapter{
	/**
	 * The empty initial list is always replaced by the constructor argument, so rows read the
	 * caller's own list.
	 */
	private ArrayList<BaojiaItem> arrayList = new ArrayList<BaojiaItem>();
	private Context context;
	
	public BaojiaAdapter(Context context, ArrayList<BaojiaItem> arrayList){
		this.context = context;
		this.arrayList = arrayList;
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final ViewHolder holder;
		// A new row is inflated and its child views are looked up only when there is nothing to
		// recycle. A recycled row gets them back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_baojia, null);
			holder = new ViewHolder();
			holder.tv_garage_name = (TextView) convertView.findViewById(R.id.tv_garage_name);
			holder.tv_garage_time = (TextView) convertView.findViewById(R.id.tv_garage_time);
			holder.car_pinpai = (TextView) convertView.findViewById(R.id.car_pinpai);
			holder.car_peijian = (TextView) convertView.findViewById(R.id.car_peijian);
			holder.car_biaoti = (TextView) convertView.findViewById(R.id.car_biaoti);
			holder.car_peijianleixing = (TextView) convertView.findViewById(R.id.car_peijianleixing);
			holder.car_gongli = (TextView) convertView.findViewById(R.id.car_gongli);
			holder.iv_photo_first = (ImageView) convertView.findViewById(R.id.iv_photo_first);
			holder.tv_baojia = (TextView) convertView.findViewById(R.id.tv_baojia);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Every field below is set on each call, including both branches of each fallback, because
		// a recycled row still shows the previous item's values.
		setImage(arrayList.get(position).getPhoto(), holder.iv_photo_first);
		
		holder.tv_garage_name.setText(arrayList.get(position).getName());
		holder.tv_garage_time.setText(DateTimeConversion.formatDisplayTime(arrayList.get(position).getDate()));
		// A null or empty value shows a fixed placeholder string instead.
		if(arrayList.get(position).getCarBrandName() != null && !arrayList.get(position).getCarBrandName().equals("")){
			holder.car_pinpai.setText(arrayList.get(position).getCarBrandName());
		} else{
			holder.car_pinpai.setText("暂无");
		}
		if(arrayList.get(position).getPartsBrand() != null && !arrayList.get(position).getPartsBrand().equals("")){
			holder.car_peijian.setText(arrayList.get(position).getPartsBrand());
		} else{
			holder.car_peijian.setText("暂无");
		}
		if(arrayList.get(position).getPartsName() != null && !arrayList.get(position).getPartsName().equals("")){
			holder.car_biaoti.setText(arrayList.get(position).getPartsName());
		} else{
			holder.car_biaoti.setText("暂无");
		}
		if(arrayList.get(position).getPartsType() != null && !arrayList.get(position).getPartsType().equals("")){
			holder.car_peijianleixing.setText(arrayList.get(position).getPartsType());
		} else{
			holder.car_peijianleixing.setText("暂无");
		}
		// GONE hides the price text so it takes no space. The VISIBLE branch is needed to undo
		// that on a recycled row.
		if(arrayList.get(position).getPriceReport() != null && !arrayList.get(position).getPriceReport().equals("")){
			holder.tv_baojia.setVisibility(View.VISIBLE);
			holder.tv_baojia.setText(arrayList.get(position).getPriceReport());
		} else{
			holder.tv_baojia.setVisibility(View.GONE);
		}
		
		// The pattern always prints one decimal, so 3 becomes "3.0".
		DecimalFormat fnum = new DecimalFormat("##0.0");    
		// MainActivity.myMerchantItem must be filled and its index valid before any row renders.
		// The merchant's coordinates come first, longitude before latitude, matching
		// earthDistance.
		holder.car_gongli.setText("距您  "  + fnum.format(earthDistance(MainActivity.myMerchantItem.getMerchanList().get(MainActivity.myMerchantItem.getIndex()).getMerchantInfo().getLocationItem().get_Lon(), MainActivity.myMerchantItem.getMerchanList().get(MainActivity.myMerchantItem.getIndex()).getMerchantInfo().getLocationItem().get_Lat(), arrayList.get(position).get_Lon(), arrayList.get(position).get_Lat())) + "公里");  
		return convertView;
	}
	
	/**
	 * Returns the haversine distance in kilometres on a sphere of radius 6378.137, rounded to one
	 * decimal. For example, (0,0) to (1,0) gives s = π/180 ≈ 0.0174533 rad, which is about 111.32
	 * km and is returned as 111.3.
	 */
	public static double earthDistance(double lng1, double lat1, double lng2, double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lng1) - rad(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378.137;// EARTH_RADIUS
		// Math.round returns a long, and dividing by the double literal 10. keeps the decimal.
		// Dividing by an int would drop it.
		s = Math.round(s * 10) / 10.;
		return s;
	}

	static final double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
	/**
	 * Shows no_picture when the photo id is null or FileUtil.getCache finds no file for it.
	 * Otherwise it decodes the cached file with ImageTool.getimageSmall.
	 */
	private void setImage(ObjectId photo, ImageView imageView) {
		if(photo != null){
			String filename = FileUtil.getCache(photo);
			if(filename == null){
				imageView.setImageResource(R.drawable.no_picture);
			} else{
				Bitmap bitmap = ImageTool.getimageSmall(filename);  
				imageView.setImageBitmap(bitmap);			
			}
		} else{
			imageView.setImageResource(R.drawable.no_picture);
		}
	}

	static class ViewHolder{
		TextView tv_garage_name, tv_garage_time;
		TextView car_pinpai, car_peijian, car_biaoti, car_peijianleixing, car_gongli, tv_baojia;
		ImageView iv_photo_first;
	}
}
