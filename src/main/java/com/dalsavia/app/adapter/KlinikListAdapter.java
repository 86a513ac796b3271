package com.dalsavia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;
import com.dalsavia.app.model.KlinikModel;

import java.util.ArrayList;

/**
 * List adapter for the clinic choice sheet: clinic name, then its address and city.
 */
public class KlinikListAdapter extends ArrayAdapter<KlinikModel> {

	private static class ViewHolder {
		TextView firstLine;
		TextView secondLine;
		ImageView info;
	}

	private ArrayList<KlinikModel> dataSet;
	Context mContext;

	public KlinikListAdapter(ArrayList<KlinikModel> data, Context context) {
		super(context, R.layout.item_small, data);
		this.dataSet = data;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KlinikModel dataModel = getItem(position);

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
		viewHolder.secondLine.setText("" + dataModel.getAlamat() + ", " + dataModel.getNmKota());

		try {
			Glide.clear(viewHolder.info);
			viewHolder.info.setImageResource(R.drawable.ic_no_image);
			String img = dataModel.getImage();
			if (img != null && img.length() > 5) {
				Glide.with(mContext).load("https://images.example/" + img)
						.crossFade()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.into(viewHolder.info);
			}
		} catch (Exception e) {}

		return convertView;
	}
}
