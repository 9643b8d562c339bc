/*
 * Binds CarModelItem entries to item_carmodel rows, each showing the item's name and an image
 * found in the file cache by its ObjectId. When there is no id or no cached file, the row shows
 * the no_picture drawable. Recycled rows keep their looked-up views in a Holder stored as the
 * view's tag.
 */
package Adapter;

import Config.CarModelItem;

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

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.List;

import org.bson.types.ObjectId;

public class CarModelAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;

	/**
	 * Holds one row's child views, found once at inflation.
	 */
	private class Holder {
		TextView notice_name;
		ImageView notice_img;
	}

	protected static Format format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	private List<CarModelItem> nList;

	public CarModelAdapter(Context context, List<CarModelItem> nList) {
		this.context = context;
		this.nList = nList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return nList.size();
	}

	@Override
	public CarModelItem getItem(int arg0) {
		return nList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		// Both the name and the image are set on every call, so a recycled row never keeps the
		// previous item's content.
		CarModelItem carModelItem = nList.get(position);
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.item_carmodel, null);
			holder.notice_name = (TextView) view.findViewById(R.id.notice_name);
			holder.notice_img = (ImageView) view.findViewById(R.id.notice_img);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		String name = carModelItem.get_Name();
		
		holder.notice_name.setText(name);

		setImage(carModelItem.getImageID(), holder.notice_img);
		return view;
	}

	/**
	 * A null id or a null cache filename gives no_picture. Otherwise the cached file is decoded
	 * with ImageTool.getimage.
	 */
	private void setImage(ObjectId photo, ImageView imageView) {
		if(photo != null){
			String filename = FileUtil.getCache(photo);
			if(filename == null){
				imageView.setImageResource(R.drawable.no_picture);
			} else{
				Bitmap bitmap = ImageTool.getimage(filename);  
				imageView.setImageBitmap(bitmap);			
			}
		} else{
			imageView.setImageResource(R.drawable.no_picture);
		}
	}
	
}
