package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.model.FavoriteModel;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.DetailProductPage;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * The member's favourite products. The list passed in is held by reference, and filtering (on
 * the product name) replaces it with the matching subset. A tap opens the product page.
 */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<FavoriteModel> mData = new ArrayList<>();
    ArrayList<FavoriteModel> mAll = new ArrayList<>();
    ValueFilter valueFilter = null;

    public FavoriteAdapter(Activity context, ArrayList<FavoriteModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mAll = data;
    }

    public void setItemData(ArrayList<FavoriteModel> data) {
        this.mData = data;
        this.mAll = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            FavoriteModel model = mData.get(position);
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            holder.title.setText("" + model.getNm_produk());
            holder.date.setText("" + model.getDate_created());
            holder.desc.setText("Rp. " + Utils.numberFormat(model.getHarga_jual()) + "/" + model.getSatuan());

            String imgUri = model.getImage();
            if (imgUri != null && imgUri.length() > 5) {
                imgUri = "https://images.example/" + imgUri;
                Glide.with(context).load(imgUri)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /** The product page reads a ProductModel, so the fields it shows are copied from the favourite. */
    static ProductModel toProduct(FavoriteModel f) {
        ProductModel p = new ProductModel();
        p.setId(f.getId_produk());
        p.setId_produk_agen(f.getId_produk_agen());
        p.setNm(f.getNm_produk());
        p.setKet(f.getKet_produk());
        p.setImage(f.getImage());
        p.setSatuan(f.getSatuan());
        p.setHarga_jual(f.getHarga_jual());
        p.setStok(f.getStok());
        p.setMin_order(f.getMinimal_order());
        return p;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        TextView title, date, desc;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            desc = (TextView) itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Utils.log("FavoriteAdapter click pos...." + getAdapterPosition());
                    Intent pdp = new Intent(context, DetailProductPage.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    pdp.putExtra("title", "PRODUK FAVORIT");
                    pdp.putExtra("objProduct", new Gson().toJson(toProduct(mData.get(getAdapterPosition()))));
                    context.startActivity(pdp, options.toBundle());
                }
            });
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<FavoriteModel> filterList = new ArrayList<>();
                for (int i = 0; i < mAll.size(); i++) {
                    if (("" + mAll.get(i).getNm_produk()).toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(mAll.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mAll.size();
                results.values = mAll;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (ArrayList<FavoriteModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
