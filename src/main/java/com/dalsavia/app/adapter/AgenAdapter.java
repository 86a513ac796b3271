package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;
import com.dalsavia.app.model.AgenModel;
import com.dalsavia.app.page.DetailProductPage;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * Grid of the agents selling the product shown in DetailProductPage ("Pilih Agen Produk"). A tap
 * hands the agent to the page's chat/call options.
 */
public class AgenAdapter extends RecyclerView.Adapter<AgenAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<AgenModel> mData = new ArrayList<>();

    public AgenAdapter(Activity context, ArrayList<AgenModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_promo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            AgenModel agen = mData.get(position);
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myTitle.setText("" + agen.getNm_agen());
            holder.myCity.setText(agen.getNm_kota() != null ? agen.getNm_kecamatan() + " " + agen.getNm_kota() : "");
            try {
                holder.myPrice.setText("Rp. " + Utils.numberFormat(agen.getProduct().getHarga_jual()) + "/" + agen.getProduct().getSatuan());
            } catch (Exception e) {}

            String filePath = agen.getImage();
            if (filePath != null && filePath.length() > 5) {
                filePath = "https://images.example/" + filePath;
                Glide.with(context).load(filePath)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }

            int[] screens = Utils.getScreens(context);
            if (screens.length > 1) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.myIcon.getLayoutParams();
                params.height = screens[0] / 5;
                holder.myIcon.setLayoutParams(params);
            }
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        TextView myTitle, myPrice, myCity;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = itemView.findViewById(R.id.img_icon);
            myTitle = itemView.findViewById(R.id.text_icon);
            myPrice = itemView.findViewById(R.id.price_icon);
            myCity = itemView.findViewById(R.id.city_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Utils.log("AgenAdapter click pos...." + getAdapterPosition());
                    if (context instanceof DetailProductPage) {
                        ((DetailProductPage) context).showBottomOptionsOrder(context, mData.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
