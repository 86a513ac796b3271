/*
 * Fills a ListView of notifications and reuses row views. A new row is inflated from item_depo and
 * its views are cached in a ViewHolder stored as the view's tag; a recycled row gets its holder
 * back from that tag. Each row shows the name and an HTML-stripped description.
 */
package com.dalsavia.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.NotifModel;

import java.util.ArrayList;

public class NotifListAdapter extends ArrayAdapter<NotifModel> {

	private static class ViewHolder {
		TextView firstLine;
		TextView secondLine;
		ImageView info;
	}

	private ArrayList<NotifModel> dataSet;
	Context mContext;

	/**
	 * The list is handed to ArrayAdapter, so getItem reads from it.
	 */
	public NotifListAdapter(ArrayList<NotifModel> data, Context context) {
		super(context, R.layout.item_small, data);
		this.dataSet = data;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NotifModel dataModel = getItem(position);

		ViewHolder viewHolder = null; // view lookup cache stored in tag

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

		// Concatenation turns null values into "null". The parsed HTML description is converted
		// back to a plain String, which drops its styling.
		String name = ""+dataModel.getNm();
		String desc = ""+dataModel.getDesc();

		viewHolder.firstLine.setText(""+ name);
		viewHolder.secondLine.setText(""+ Html.fromHtml(desc));

		return convertView;
	}
}
