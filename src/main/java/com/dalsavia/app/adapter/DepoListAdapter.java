package com.dalsavia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.DepoModel;

import java.util.ArrayList;

/**
 * List adapter for the seller choice sheet ("PILIHAN PENJUAL"): seller name, then address, city
 * and phone.
 */
public class DepoListAdapter extends ArrayAdapter<DepoModel> {

	private static class ViewHolder {
		TextView firstLine;
		TextView secondLine;
		ImageView info;
	}

	private ArrayList<DepoModel> dataSet;
	Context mContext;

	public DepoListAdapter(ArrayList<DepoModel> data, Context context) {
		super(context, R.layout.item_small, data);
		this.dataSet = data;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DepoModel dataModel = getItem(position);

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.item_depo, parent, false);

			viewHolder.firstLine = (TextView) convertView.findViewById(R.id.firstLine);
			viewHolder.secondLine = (TextView) convertView.findViewById(R.id.secondLine);
			viewHolder.info = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.firstLine.setText(("" + dataModel.getNm()).toUpperCase());
		viewHolder.secondLine.setText("" + dataModel.getAlamat() + ", " + dataModel.getNm_kota()
				+ "\nHP: " + dataModel.getNo_hp());

		return convertView;
	}
}
