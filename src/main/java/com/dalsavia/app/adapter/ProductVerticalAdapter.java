/*
 * Shows ProductModel items in item_promo rows with the name, a price built from getHarga_jual and
 * getSatuan, and an optional location line. When a row is tapped it opens DetailProductPage for a
 * result. prods is the list on screen, read by getItemCount, onBindViewHolder and the click
 * handler. prodsOrig is the unfiltered list that ValueFilter scans off the UI thread.
 * publishResults replaces only prods, so clearing the constraint brings back every item from
 * prodsOrig.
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

public class ProductVerticalAdapter extends RecyclerView.Adapter<ProductVerticalAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * List on screen; every row position indexes into it.
     */
    ArrayList<ProductModel> prods= new ArrayList<>();
    /**
     * Unfiltered source for the filter; only the constructor and setItemData change it.
     */
    ArrayList<ProductModel> prodsOrig= new ArrayList<>();
    ValueFilter valueFilter = null;
    /**
     * An Activity is needed for startActivityForResult and the scene transition.
     */
    private Activity context;

    // data is passed into the constructor
    public ProductVerticalAdapter(Activity context, ArrayList<ProductModel> prods) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        this.prods = prods;
        // Both fields share one list object until a filter publishes a new list.
        this.prodsOrig = prods;
    }

    public void setItemData(ArrayList<ProductModel> prods){
        this.prods=prods;
        this.prodsOrig=prods;
        // Replacing both lists drops any filter result that was being shown.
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
        // Binding runs in one try block. A failure, such as an out-of-range position or a params
        // cast error, is printed, and the row keeps what was set so far.
        try {
            ProductModel prod = prods.get(position);
            // Cancels a pending Glide load on the recycled view and sets the placeholder, so an
            // older row's image cannot appear here.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myTitle.setText("" + prod.getNm());
            // The sale price is formatted by Utils.numberFormat and followed by a slash and
            // getSatuan.
            holder.myPrice.setText("Rp. "+ Utils.numberFormat(prod.getHarga_jual())+"/"+prod.getSatuan());

            try{
                String filePath=prod.getImage();
                // Null paths and paths of five characters or fewer are not loaded and keep the
                // placeholder.
                if(filePath!=null&&filePath.length()>5) {
                    filePath = "https://shop.example/" + filePath;
                    // centerCrop fills the view and a half-size thumbnail shows first. Images are
                    // cached on disk but not in memory.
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
                // Cleared first because holders are recycled; otherwise a row with a null or short
                // district would keep the location of the product bound before it.
                holder.myCity.setText("");
                if(prod.getNm_kecamatan()!=null){
                    // The location is shown only when the district name is longer than five
                    // characters; otherwise myCity is left empty.
                    if(prod.getNm_kecamatan().length()>5){
                        // Example: an eight-character district passes and is shown after an
                        // asterisk with getNm_kota; a four-character one leaves the text cleared.
                        holder.myCity.setText("* "+prod.getNm_kecamatan()+" "+prod.getNm_kota());
                    }
                }
            }catch (Exception e){}

            // Image height is a fifth of the first element from Utils.getScreens, e.g. 1920 gives
            // 384. The cast needs img_icon's parent to be a RelativeLayout.
            int[] screens = Utils.getScreens(context);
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
                    // NO_POSITION means the row was removed or not yet laid out after a data
                    // change; such taps are ignored before prods is indexed.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG", "Click pos...." + getAdapterPosition());
                    Intent pdp = new Intent(context,DetailProductPage.class);
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    // The detail page gets a fixed title and the tapped item from prods as Gson
                    // JSON under objProduct.
                    pdp.putExtra("title","PRODUK PAKET");
                    pdp.putExtra("objProduct",new Gson().toJson(prods.get(getAdapterPosition())));
                    // Request code 110 returns to the hosting Activity's onActivityResult, and
                    // myIcon is shared under the transition name product.
                    context.startActivityForResult(pdp,110,activityOptions.toBundle());
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Made on the first call and reused afterwards.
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
                for(int i=0;i<prodsOrig.size();i++){
                    // Case-insensitive substring match, e.g. constraint beras keeps Beras Merah
                    // because BERAS MERAH contains BERAS.
                    if( (prodsOrig.get(i).getNm().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ){

                        filterList.add(prodsOrig.get(i));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=prodsOrig.size();
                results.values=prodsOrig;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result replaces prods; each filter starts from the full list.
            prods = (ArrayList<ProductModel>) results.values;
            // Every row is redrawn since the lists are not compared.
            notifyDataSetChanged();
        }
    }

}
