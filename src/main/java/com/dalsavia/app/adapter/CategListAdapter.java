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
import com.dalsavia.app.model.KategoriModel;

import java.util.ArrayList;

/**
 * ListView adapter for the product categories: icon and name per row. It keeps its own dataSet,
 * which setItemData replaces.
 */
public class CategListAdapter extends ArrayAdapter<KategoriModel> {

    private ArrayList<KategoriModel> dataSet;
    Context mContext;

    public CategListAdapter(ArrayList<KategoriModel> data, Context context) {
        super(context, R.layout.item_small, data);
        this.dataSet = data;
        this.mContext = context;
    }

    public void setItemData(ArrayList<KategoriModel> itemData) {
        this.dataSet = itemData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Override
    public KategoriModel getItem(int position) {
        return dataSet.get(position);
    }

    private static class ViewHolder {
        TextView firstLine;
        ImageView icon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KategoriModel dataModel = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_categ, parent, false);
            viewHolder.firstLine = (TextView) convertView.findViewById(R.id.firstLine);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.firstLine.setText(("" + dataModel.getNm()).toUpperCase());

        try {
            Glide.clear(viewHolder.icon);
            viewHolder.icon.setImageResource(R.drawable.ic_no_image);
            String img = dataModel.getImage();
            if (img != null && img.length() > 5) {
                Glide.with(mContext).load("https://images.example/" + img)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.icon);
            }
        } catch (Exception e) {}

        return convertView;
    }
}
