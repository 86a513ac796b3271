/*
 * Shows a list of InfoModel promo entries, each row with an image, a title and a message rendered
 * from HTML, and a date line. Rows are inflated from item_info_promo, sized once in the holder
 * constructor from Utils.getScreens, and filled in onBindViewHolder. setDataItem replaces the list
 * and redraws every row. A tap serializes the item to JSON with Gson and starts
 * DetailScrollActivity for a result, so the reply reaches the hosting Activity under
 * ScrollingActivity.REQUEST_MEMBER.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.ScrollingActivity;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class PromoInfoAdapter extends RecyclerView.Adapter<PromoInfoAdapter.RecyclerViewHolders> {

    /**
     * The click handler reads the item at the tapped position from this list, and setDataItem
     * replaces the reference.
     */
    private ArrayList<InfoModel> itemList;
    /**
     * Kept as an Activity because the click handler needs startActivityForResult and a scene
     * transition.
     */
    private Activity context;

    public PromoInfoAdapter(Activity context, ArrayList<InfoModel> itemList) {
        this.itemList = itemList;
        this.context = context;
    }
    /**
     * Swaps the list reference and calls notifyDataSetChanged, so every visible row is rebound
     * without item animations.
     */
    public void setDataItem(ArrayList<InfoModel> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_promo, null);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        InfoModel item = itemList.get(position);
        // Cancels any pending Glide load on this recycled ImageView and shows the placeholder, so
        // a slow request for a previous item cannot land here and an item with no image does not
        // keep an old one.
        Glide.clear(holder.image);
        holder.image.setImageResource(R.drawable.ic_no_image);
        try {
            // Html.fromHtml turns the stored markup into text, and the concatenation with an empty
            // string flattens it to a plain String without styling.
            String title = ""+ Html.fromHtml(item.getTitle());
            holder.label.setText(title);
            // The result of Utils.getNameDayFromDate for getDateCreated() comes first, then a
            // space and the raw date string.
            String date = Utils.getNameDayFromDate(context,item.getDateCreated()) + " "+item.getDateCreated();
            holder.date.setText(date);
            String descs = ""+Html.fromHtml(item.getPesan());
            holder.desc.setText(descs);
        } catch (Exception e){}

        // The image load sits in its own try block, so a failure while setting the texts above
        // does not stop the picture from loading.
        try {
            String icon = item.getImage();
            // A null name or one of five characters or fewer keeps the placeholder. Otherwise
            // Glide shows a half-size thumbnail first and keeps both source and result in the disk
            // cache while skipping the memory cache.
            if (icon != null && icon.length() > 5) {
                String url = "https://images.example/" + icon;
                Glide.with(context).load(url)
                        .centerCrop()
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.image);
            }
        } catch (Exception e){}
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView image;
        public TextView label;
        public TextView date;
        public TextView desc;
        public RelativeLayout relLayout;
        /**
         * Runs once per created view, so the height set here stays fixed for that view across
         * rebinds.
         */
        public RecyclerViewHolders(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            image = (ImageView)itemView.findViewById(R.id.image);
            label = (TextView)itemView.findViewById(R.id.label);
            date = (TextView)itemView.findViewById(R.id.date);
            desc = (TextView)itemView.findViewById(R.id.desc);
            relLayout = (RelativeLayout) itemView.findViewById(R.id.relLayout);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) relLayout.getLayoutParams();
            layoutParams.height = 220;

            // row height is a quarter of the first screen dimension
            int[] screens = Utils.getScreens(context);
            // Integer division: screens[0] = 1080 gives a row 270 pixels tall.
            int minsreen = (screens[0]/4);
            Utils.log("heightheightheight h: "+minsreen);
            layoutParams.height = minsreen;
            relLayout.setLayoutParams(layoutParams);

        }

        /**
         * Sends the tapped item as JSON under "objInfo", with its title and the type "PROMO", and
         * animates the tapped row as a shared element named "productact".
         */
        @Override
        public void onClick(View view) {
            // getAdapterPosition() can be NO_POSITION (-1) during a pending layout, and then the
            // tap is ignored.
            int i = getAdapterPosition();
            if (i == RecyclerView.NO_POSITION) return;
            InfoModel item = itemList.get(i);
            Intent intent = new Intent(context, DetailScrollActivity.class);
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, view, "productact");
            intent.putExtra("objInfo", new Gson().toJson(item));
            intent.putExtra("title", item.getTitle());
            intent.putExtra("tipe", "PROMO");
            context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
        }
    }
}
