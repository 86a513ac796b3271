/*
 * Fills a horizontal strip of ProductModel cards, each with an image, a name and a price per unit.
 * onBindViewHolder fills a card and resizes its container from Utils.getScreens on every bind.
 * setItemData swaps the list and redraws every card. A tap serializes the product to JSON with
 * Gson and opens DetailScrollActivity titled "PRODUK TERBARU", with the product image as the
 * shared element.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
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

public class SliderHorizAdapter extends RecyclerView.Adapter<SliderHorizAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Read both when binding and in the click handler. setItemData replaces the reference.
     */
    ArrayList<ProductModel> prods = new ArrayList<>();


    public SliderHorizAdapter(Activity context, ArrayList<ProductModel> prods) {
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
    public SliderHorizAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gallery_icon, parent, false);
        return new SliderHorizAdapter.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(SliderHorizAdapter.ViewHolder holder, int position) {
        try {
            ProductModel item = prods.get(position);
            // Cancels any pending load into the recycled icon and shows the placeholder first, so
            // a previous product's image cannot appear on this card.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myTitle.setText("" + item.getNm());

            // The price text is "Rp. ", then the selling price formatted by Utils.numberFormat,
            // then a slash and the unit.
            String harga = "Rp. "+ Utils.numberFormat(item.getHarga_jual())+"/"+item.getSatuan();
            holder.myPrice.setText(harga);

            // The nested try keeps an image failure from skipping the width step below.
            try {
                String icon = item.getImage();
                // A null name or one of five characters or fewer keeps the placeholder. Otherwise
                // Glide center-crops the image, shows a half-size thumbnail first, and caches only
                // on disk.
                if (icon != null && icon.length() > 5) {
                    String url = "https://images.example/" + icon;
                    Glide.with(context).load(url)
                            .centerCrop()
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.myIcon);
                }
            } catch (Exception e){}

            int[] screen = Utils.getScreens(context);
            // The card is resized only when getScreens returns at least two values. Its width is
            // half of screen[1] plus 220, so screen[1] = 1920 gives 960 + 220 = 1180 pixels.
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
        ImageView myIcon, myFav;
        RelativeLayout layRow;
        TextView myTitle, myPrice;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = (ImageView) itemView.findViewById(R.id.img_icon);
            myFav = (ImageView) itemView.findViewById(R.id.fav_icon);
            layRow = (RelativeLayout) itemView.findViewById(R.id.layRow);
            myTitle = (TextView) itemView.findViewById(R.id.text_icon);
            myPrice = (TextView) itemView.findViewById(R.id.price_icon);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the position is -1 (a pending update), the click is ignored.
                    Log.e("TAG", "Click pos...." + getAdapterPosition() );
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent intent = new Intent(context, DetailScrollActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    intent.putExtra("title", "PRODUK TERBARU");
                    // Reads the position again for the JSON extra, and the NO_POSITION check above
                    // guards that index.
                    intent.putExtra("objProduct", new Gson().toJson(prods.get(getAdapterPosition())));
                    context.startActivity(intent, options.toBundle());
                }
            });

        }

    }

}
