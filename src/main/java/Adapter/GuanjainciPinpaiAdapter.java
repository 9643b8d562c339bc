/*
 * Fills rows that each hold a brand name, edit and delete icons, and a MyGridView. The grid is
 * driven by a new GuanjianciAdapter built from that row's keyword list. Clicks are passed to
 * optional listeners along with the row position, and a listener left unset makes its click do
 * nothing.
 */
package Adapter;

import CustomClass.GarageDiscussionListener;

import CustomControls.MyGridView;

import DataItem.GuanjianciItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

/**
 * Each row shows a brand name and a nested grid of that brand's keywords.
 */
public class GuanjainciPinpaiAdapter extends BaseAdapter{
	private ArrayList<GuanjianciItem> arrayList = new ArrayList<GuanjianciItem>();
	/**
	 * Reassigned on every getView call, so it refers only to the nested adapter of the row
	 * rendered last.
	 */
	private GuanjianciAdapter guanjianciAdapter;
	private Context context;
	/**
	 * Set through the two public setters, and either may stay null.
	 */
	private GarageDiscussionListener xiugaiListener, deleteListener;
	public GuanjainciPinpaiAdapter(Context context, ArrayList<GuanjianciItem> arrayList){
		this.arrayList = arrayList;
		this.context = context;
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
		// A fresh view is inflated on every call and convertView is not reused. Each set of click
		// handlers therefore captures the current position.
		View view = LayoutInflater.from(context).inflate(R.layout.guanjianci_pinpai_adapter, null);
		MyGridView gv_guanjianci = (MyGridView) view.findViewById(R.id.gv_guanjianci);
		TextView tv_pinpai = (TextView) view.findViewById(R.id.tv_pinpai);
		ImageView img_deldete = (ImageView) view.findViewById(R.id.img_deldete);
		ImageView img_xiugai = (ImageView) view.findViewById(R.id.img_xiugai);
		
		// Tapping the brand name does the same as the edit icon: both call
		// OnGuanjianciXiugaiListener with this row's position.
		tv_pinpai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (xiugaiListener != null) {
					xiugaiListener.OnGuanjianciXiugaiListener(position);
				}
				
			}
		});
		
		img_deldete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (deleteListener != null) {
					deleteListener.OnDeleteGListener(position);
				}
			}
		});
		
		img_xiugai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (xiugaiListener != null) {
					xiugaiListener.OnGuanjianciXiugaiListener(position);
				}
				
			}
		});
		
		tv_pinpai.setText(arrayList.get(position).getCarBrandName());
		guanjianciAdapter = new GuanjianciAdapter(context, arrayList.get(position).getKeywords());
		gv_guanjianci.setAdapter(guanjianciAdapter);
		// The nested grid is disabled, so its keyword cells do not respond to clicks.
		gv_guanjianci.setEnabled(false);
		return view;
	}
	
	public void SetGuanjianciXiugaiListener(GarageDiscussionListener garageDiscussionListener)
	{
		xiugaiListener = garageDiscussionListener;
	}
	
	public void SetGuanjianciDeleteListener(GarageDiscussionListener garageDiscussionListener)
	{
		deleteListener = garageDiscussionListener;
	}

}
