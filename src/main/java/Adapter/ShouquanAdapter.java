/*
 * Shows each string of a list as a labelled row with two radio buttons. A click on rb_true is
 * reported to OnTrueListener and a click on rb_false to OnFalseListener, both with the row
 * position. The two listeners are set separately, and a null listener leaves its button's clicks
 * unreported.
 */
package Adapter;

import CustomClass.QuanxianListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

public class ShouquanAdapter extends BaseAdapter{
	private ArrayList<String> arrayList = new ArrayList<String>();
	private LayoutInflater inflater;
	private QuanxianListener falseListener;
	private QuanxianListener trueListener;
	
	public ShouquanAdapter(Context context, ArrayList<String> arrayList){
		this.arrayList = arrayList;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row, so the radio buttons start from the layout's default
		// state. The adapter keeps no record of which one was chosen.
		View view = inflater.inflate(R.layout.adapter_quanxian, null);
		TextView tv_quanxian = (TextView) view.findViewById(R.id.tv_quanxian);
		RadioButton rb_true = (RadioButton) view.findViewById(R.id.rb_true);
		RadioButton rb_false = (RadioButton) view.findViewById(R.id.rb_false);
		
		tv_quanxian.setText(arrayList.get(position));
		
		rb_true.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (trueListener != null) {
					trueListener.OnTrueListener(position);
				}
			}
		});
		
		rb_false.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (falseListener != null) {
					falseListener.OnFalseListener(position);
				}
			}
		});
		return view;
	}
	
	/**
	 * SetTrue and SetFalse each replace only their own listener, and setting one leaves the other
	 * unchanged.
	 */
	public void SetTrue(QuanxianListener listener){
		this.trueListener = listener;
	}
	
	public void SetFalse(QuanxianListener listener){
		this.falseListener = listener;
	}

}
