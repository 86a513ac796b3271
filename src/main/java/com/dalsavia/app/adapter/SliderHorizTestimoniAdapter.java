/*
 * Fills a horizontal strip of InfoModel testimonial cards, each with an optional image, a title, a
 * message rendered from HTML and a raw date. onBindViewHolder sets the texts, resizes the card
 * from Utils.getScreens, then loads or clears the image. setItemData swaps the list and redraws
 * every card. A tap opens DetailScrollActivity titled "TESTIMONI" with the entry as JSON.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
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
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class SliderHorizTestimoniAdapter extends RecyclerView.Adapter<SliderHorizTestimoniAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Read both when binding and in the click handler. setItemData replaces the reference.
     */
    ArrayList<InfoModel> infos = new ArrayList<>();


    public SliderHorizTestimoniAdapter(Activity context, ArrayList<InfoModel> infos) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.infos = infos;
    }
    public void setItemData(ArrayList<InfoModel> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }
    // inflates the row layout from xml when needed
    @Override
    public SliderHorizTestimoniAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_testimoni_icon, parent, false);
        return new SliderHorizTestimoniAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(SliderHorizTestimoniAdapter.ViewHolder holder, int position) {
        try {
            InfoModel item = infos.get(position);
            // No placeholder is set; a recycled card is cleared below when this item has no
            // image.
            holder.myTitle.setText("" + item.getTitle());
            // The message is rendered from HTML and flattened to a plain String.
            holder.myDesc.setText(""+ Html.fromHtml(item.getPesan()));
            // The date is shown exactly as stored, with no day name added.
            holder.myDate.setText(""+item.getDateCreated());

            int[] screen = Utils.getScreens(context);
            // The width is half of screen[1] plus 220, so screen[1] = 1920 gives 1180 pixels.
            // Nothing is resized when fewer than two values come back.
            if (screen.length > 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layRow.getLayoutParams();
                int widthScreen = (screen[1]/2)+220;
                layoutParams.width = widthScreen;
                holder.layRow.setLayoutParams(layoutParams);
            }

            String icon = item.getImage();
            // Names longer than five characters are loaded from the image host, with a half-size
            // thumbnail first and disk caching only.
            if (icon != null && icon.length() > 5) {
                String url = "https://images.example/" + icon;
                Glide.with(context).load(url)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            } else {
                Glide.clear(holder.myIcon);
                holder.myIcon.setImageDrawable(null);
            }

        } catch (Exception e){}
    }
    @Override
    public int getItemCount() {
        return infos.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        RelativeLayout layRow;
        TextView myTitle, myDate, myDesc;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            layRow = (RelativeLayout) itemView.findViewById(R.id.layRow);
            myTitle = (TextView) itemView.findViewById(R.id.name_icon);
            myDate = (TextView) itemView.findViewById(R.id.date_icon);
            myDesc = (TextView) itemView.findViewById(R.id.desc_icon);

            // Sends the entry as JSON under "objInfo", and animates myIcon as the shared element
            // named "product".
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the position is -1 (a pending update), the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG", "Click pos...." + getAdapterPosition() );
                    Intent intent = new Intent(context, DetailScrollActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    intent.putExtra("title", "TESTIMONI");
                    intent.putExtra("objInfo", new Gson().toJson(infos.get(getAdapterPosition())));
                    context.startActivity(intent, options.toBundle());
                }
            });

        }

    }

}
