/*
 * Lists GaragePersonItem entries, each row showing the name, job name, phone number and
 * permissions text plus a delete icon. A click on the icon reports the row position to the single
 * GarageDiscussionListener set through SetDeleteListener. Until a listener is set, the click is
 * ignored.
 */
package Adapter;

import CustomClass.GarageDiscussionListener;

import DataItem.GaragePersonItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

public class MainGarageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<GaragePersonItem> garagePersonItems;
	private GarageDiscussionListener listener;

	public MainGarageAdapter(Context context, ArrayList<GaragePersonItem> garagePersonItems) {
		this.inflater = LayoutInflater.from(context);
		this.garagePersonItems = garagePersonItems;
	}

	@Override
	public int getCount() {
		return garagePersonItems.size();
	}

	@Override
	public Object getItem(int position) {
		return garagePersonItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call, without reusing convertView, and the handler below
		// captures this call's final position.
		View view = inflater.inflate(R.layout.adapter_item_garage_person, null);
		TextView txt_person_name = (TextView) view.findViewById(R.id.txt_person_name);
		TextView txt_job_name = (TextView) view.findViewById(R.id.txt_job_name);
		TextView txt_phone_num = (TextView) view.findViewById(R.id.txt_phone_num);
		TextView txt_Permissions = (TextView) view.findViewById(R.id.txt_Permissions);
		ImageView iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
		
		txt_person_name.setText(garagePersonItems.get(position).getName());
		txt_job_name.setText(garagePersonItems.get(position).getJobName());
		txt_phone_num.setText(garagePersonItems.get(position).getPhoneNum());
		txt_Permissions.setText(garagePersonItems.get(position).getPermissions());
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Only the position is passed, so the receiver has to map it to the item in
					// the same list.
					listener.OnDeleteListener(position);
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Replaces any earlier listener, and passing null turns the delete icon's reporting off.
	 */
	public void SetDeleteListener(GarageDiscussionListener listener){
		this.listener = listener;
	}

}
