/*
 * Feeds a list of keyword strings to a list or grid view. Each cell is inflated from
 * adapter_guanjianci, and the string at that position goes into its tv_guanjianci text view.
 */
package Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmevex.SpeedParts.R;

import java.util.ArrayList;

/**
 * 关键词格子
 */
public class GuanjianciAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the caller's later changes show after notifyDataSetChanged. It must
	 * not be null, because getCount reads its size.
	 */
	private ArrayList<String> arrayList;
	private LayoutInflater inflater;

	public GuanjianciAdapter(Context context, ArrayList<String> arrayList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell passed in by the view is reused, so inflation happens only for new
		// cells.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_guanjianci, null);
		}
		TextView tv_guanjianci = (TextView) convertView.findViewById(R.id.tv_guanjianci);
		tv_guanjianci.setText(arrayList.get(position));
		return convertView;
	}
}
