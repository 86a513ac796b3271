/*
 * Shows ProductModel items in item_promo rows with the name, the getNo_sertifikat text and the
 * getDate_expired text, and opens DetailProductPage with a fixed title when a row is tapped. prods
 * is the list on screen, read by getItemCount, onBindViewHolder and the click handler. prodsAll is
 * the unfiltered list that ValueFilter scans. The constructor and setItemData point both at the
 * same list, and publishResults replaces only prods, so filtering never removes items from
 * prodsAll.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.page.DetailProductPage;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class ProductLabsAdapter extends RecyclerView.Adapter<ProductLabsAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * List on screen; each row position indexes into it.
     */
    ArrayList<ProductModel> prods= new ArrayList<>();
    /**
     * Unfiltered list scanned by the filter; only the constructor and setItemData change it.
     */
    ArrayList<ProductModel> prodsAll= new ArrayList<>();
    ValueFilter valueFilter = null;
    /**
     * An Activity is needed to start the detail page with a scene transition.
     */
    private Activity context;

    // data is passed into the constructor
    public ProductLabsAdapter(Activity context, ArrayList<ProductModel> prods) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        this.prods = prods;
        // Both fields refer to one list object until a filter publishes a new one.
        this.prodsAll = prods;
    }

    public void setItemData(ArrayList<ProductModel> prods){
        this.prods=prods;
        this.prodsAll=prods;
        // Replaces both lists, so any earlier filter result is dropped.
        this.notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_promo, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The whole binding is in one try block. An exception, such as an out-of-range position or
        // a failed params cast, is printed, and the row keeps whatever was set before the failure.
        try {
            ProductModel prod = prods.get(position);
            // Cancels a pending Glide load on the recycled view and shows the placeholder, so a
            // previous row's image cannot appear here.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myTitle.setText("" + prod.getNm());
            holder.myPrice.setText("No Sertifikat: "+prod.getNo_sertifikat());
            // The certificate text may wrap to at most three lines.
            holder.myPrice.setMaxLines(3);

            try{
                String filePath=prod.getImage();
                // Null paths and paths of five characters or fewer keep the placeholder.
                // centerCrop fills the view, and the image is cached on disk only because
                // skipMemoryCache is true.
                if(filePath!=null&&filePath.length()>5) {
                    filePath = "https://shop.example/" + filePath;
                    Glide.with(context)
                            .load(filePath)
                            .centerCrop()
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.myIcon);
                }
            }catch (Exception e){}

            try{
                // In this adapter myCity shows the expiry date and no location.
                holder.myCity.setText(" EXP: "+prod.getDate_expired());
                if(prod.getNm_kecamatan()!=null){
                    prod.getNm_kecamatan().length();
                }
            }catch (Exception e){}

            int[] screens = Utils.getScreens(context);
            // Image height is a fifth of the first element from Utils.getScreens, e.g. 1920 gives
            // 384. The cast needs img_icon's parent in item_promo to be a RelativeLayout, or the
            // outer catch handles it.
            if (screens.length > 1) {
                RelativeLayout.LayoutParams params =
                        (RelativeLayout.LayoutParams) holder.myIcon.getLayoutParams();
                params.height = screens[0] / 5;
                holder.myIcon.setLayoutParams(params);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return prods.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {

        ImageView myIcon;
        RelativeLayout layRow;
        TextView myTitle;
        TextView myPrice;
        TextView myCity;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = itemView.findViewById(R.id.img_icon);
            layRow = itemView.findViewById(R.id.layRow);
            myTitle = itemView.findViewById(R.id.text_icon);
            myPrice = itemView.findViewById(R.id.price_icon);
            myCity = itemView.findViewById(R.id.city_icon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is logged before the NO_POSITION check, so ignored taps still
                    // log -1.
                    Log.e("TAG", "Click pos...." + getAdapterPosition());
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Intent pdp = new Intent(context,DetailProductPage.class);
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    // The title extra carries a fixed heading, and objProduct carries the tapped
                    // item from prods as Gson JSON, so a filtered list opens the row's own item.
                    pdp.putExtra("title","PRODUK PAKET");
                    pdp.putExtra("objProduct",new Gson().toJson(prods.get(getAdapterPosition())));
                    // Started with startActivity and no request code, so nothing is returned to
                    // the hosting Activity; the shared myIcon uses the transition name product.
                    context.startActivity(pdp,activityOptions.toBundle());
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and reused for every later filter request.
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // An empty constraint returns the full, unfiltered list.
            if(constraint != null && constraint.length()>0){
                ArrayList<ProductModel> filterList=new ArrayList<>();
                for(int i=0;i<prodsAll.size();i++){
                    // Match is a case-insensitive substring test, e.g. constraint kit matches the
                    // name Paket Kit A because both sides are upper-cased before contains.
                    if( (prodsAll.get(i).getNm().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ){

                        filterList.add(prodsAll.get(i));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=prodsAll.size();
                results.values=prodsAll;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The filtered list replaces prods; filtering always starts from the full list.
            prods = (ArrayList<ProductModel>) results.values;
            // All rows are redrawn since the lists are not compared.
            notifyDataSetChanged();
        }
    }

}
