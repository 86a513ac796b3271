package com.dalsavia.app.adapter;

import android.app.Activity;
import android.view.View;

import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.model.KategoriModel;

import java.util.ArrayList;

/**
 * Beranda's menu grid: MyRecyclerViewAdapter's tiles, with the name shown, but a tap opens the
 * tapped category itself (BottomMainActivity.openKategori routes it by its id and link) instead of
 * a screen chosen by position.
 */
public class MainMenuAdapter extends MyRecyclerViewAdapter {

    Activity activity;
    boolean isPromo = false;

    public MainMenuAdapter(Activity context, ArrayList<KategoriModel> categs) {
        super(context, categs);
        this.activity = context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.myTitle.setVisibility(View.VISIBLE);
        // replaces the positional listener set by MyRecyclerViewAdapter's holder
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ((BottomMainActivity) activity).openKategori(categs.get(holder.getAdapterPosition()), isPromo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
