/*
 * Fills a horizontal strip of promoted ProductModel cards, each with an image, a name, a price per
 * unit and a description rendered from HTML. onBindViewHolder fills each card and resizes its
 * container from Utils.getScreens on every bind. setItemData swaps the list and redraws every
 * card. A tap opens DetailScrollActivity titled "PRODUK PROMO" with the product as JSON and the
 * image as the shared element.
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
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.DetailScrollActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class SliderHorizPromoAdapter extends RecyclerView.Adapter<SliderHorizPromoAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Read both when binding and in the click handler. setItemData replaces the reference.
     */
    ArrayList<ProductModel> prods = new ArrayList<>();


    public SliderHorizPromoAdapter(Activity context, ArrayList<ProductModel> prods) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.prods = prods;
    }
    public void setItemData(ArrayList<ProductModel> prods) {
        this.prods = prods;
        notifyDataSetChanged();
    }
    // inflates the row layout from xml when needed
    @Override
    public SliderHorizPromoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_promo_icon, parent, false);
        return new SliderHorizPromoAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(SliderHorizPromoAdapter.ViewHolder holder, int position) {
        try {
            ProductModel item = prods.get(position);
            // Clearing first and showing the placeholder keeps a recycled card from showing the
            // previous product's image.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myTitle.setText("" + item.getNm());

            String harga = "Rp. "+ Utils.numberFormat(item.getHarga_jual())+"/"+item.getSatuan();
            holder.myPrice.setText(harga);

            // The ket field is rendered from HTML and flattened to a plain String, so tags do not
            // show but styling is lost.
            holder.myDesc.setText(""+Html.fromHtml(item.getKet()));

            // The nested try keeps an image failure from skipping the width step below.
            try {
                String icon = item.getImage();
                if (icon != null && icon.length() > 5) {
                    String url = "https://images.example/" + icon;
                    // There is no centerCrop here, so the ImageView's own scale type decides how
                    // the picture fits. Names of five characters or fewer keep the placeholder.
                    Glide.with(context).load(url)
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.myIcon);
                }
            } catch (Exception e){}

            int[] screen = Utils.getScreens(context);
            // The width is half of screen[1] plus 220, so screen[1] = 1440 gives 720 + 220 = 940
            // pixels. Nothing is resized when fewer than two values come back.
            if (screen.length > 1) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.layRow.getLayoutParams();
                int widthScreen = (screen[1]/2)+220;
                layoutParams.width = widthScreen;
                holder.layRow.setLayoutParams(layoutParams);
            }


        } catch (Exception e){}
    }
    @Override
    public int getItemCount() {
        return prods.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        RelativeLayout layRow;
        TextView myTitle, myPrice, myDesc;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            layRow = (RelativeLayout) itemView.findViewById(R.id.layRow);
            myTitle = (TextView) itemView.findViewById(R.id.text_icon);
            myPrice = (TextView) itemView.findViewById(R.id.price_icon);
            myDesc = (TextView) itemView.findViewById(R.id.desc_icon);

            // Sends the product as JSON under "objProduct", and animates myIcon as the shared
            // element named "product".
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A -1 position from a pending update is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG", "Click pos...." + getAdapterPosition() );
                    Intent intent = new Intent(context, DetailScrollActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    intent.putExtra("title", "PRODUK PROMO");
                    intent.putExtra("objProduct", new Gson().toJson(prods.get(getAdapterPosition())));
                    context.startActivity(intent, options.toBundle());
                }
            });

        }

    }

}
