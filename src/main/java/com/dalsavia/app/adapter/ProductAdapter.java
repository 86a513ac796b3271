/*
 * Binds a list of ProductModel items to product_item_new cards in a RecyclerView, loads each card
 * image with Glide, and opens DetailProductPage for a result when a card is tapped. The
 * constructor and setItemData point mData and mDataAll at the same list. getItemCount,
 * onBindViewHolder and the click handler read mData. ValueFilter scans mDataAll on a worker
 * thread, and publishResults then swaps mData on the UI thread. A later setItemData call replaces
 * both lists and so drops any filter result that was shown.
 */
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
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

/**
 * RecyclerView adapter for product cards; the filter replaces mData with the filtered list and
 * always searches the full list in mDataAll.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    /**
     * The list currently shown; every row position from getItemCount, onBindViewHolder and the
     * click handler indexes into it. After a non-empty filter it is a new list apart from
     * mDataAll.
     */
    private ArrayList<ProductModel> mData=new ArrayList<>();
    /**
     * Unfiltered list that performFiltering scans; only the constructor and setItemData replace
     * it.
     */
    private ArrayList<ProductModel> mDataAll=new ArrayList<>();
    ValueFilter valueFilter = null;
    /**
     * Kept as an Activity rather than a Context because the click handler needs
     * startActivityForResult and a scene transition started from it.
     */
    private Activity context;

    // data is passed into the constructor
    public ProductAdapter(Activity context, ArrayList<ProductModel> items) {
        this.context=context;
        this.mInflater = LayoutInflater.from(context);
        // Both fields hold the same list object here, so until a filter publishes, changes the
        // caller makes to items show up in both.
        this.mData = items;
        this.mDataAll = items;
    }

    public void setItemData(ArrayList<ProductModel> itemData){
        this.mData=itemData;
        this.mDataAll=itemData;
        // Both lists are replaced, so a filtered view shown before is gone until the filter runs
        // again.
        this.notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public ProductAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself; parent is passed so the XML
        // layout params are still applied.
        View view = mInflater.inflate(R.layout.product_item_new, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ProductAdapter.ViewHolder holder, int position) {
        ProductModel item = mData.get(position);
        // Cancels any Glide request still pending on this recycled ImageView and shows the
        // placeholder, so an earlier row's image cannot land here; the placeholder stays if the
        // path check below fails.
        Glide.clear(holder.myIcon);
        holder.myIcon.setImageResource(R.drawable.ic_no_image);
        holder.name.setText(""+item.getNm());
        holder.price.setText("Rp. "+ Utils.numberFormat(item.getHarga_jual())+"/"+item.getSatuan());

        holder.kd_prod.setText("#"+item.getKd());
        holder.total_wish.setText(""+Utils.numberFormat(item.getTotal_wishlist()));
        // The code, wishlist and rating views are filled but then hidden, so none of these values
        // appear on the card.
        holder.kd_prod.setVisibility(View.GONE);
        holder.total_wish.setVisibility(View.GONE);
        holder.prodRating.setVisibility(View.GONE);
        holder.prodTotalRating.setVisibility(View.GONE);
        // An exception while reading or setting the rating is swallowed, so binding goes on with
        // the location and image.
        try{
            holder.prodRating.setRating((float) item.getRating());
            holder.prodTotalRating.setText(""+Utils.numberFormat(item.getTotal_rating()));
        }catch (Exception e){}

        try{
            int[] screens=Utils.getScreens(context);
            // Width is half the second element from Utils.getScreens minus 100 pixels, e.g. 1080
            // gives 540 - 100 = 440. The cast needs relLayout's parent to be a FrameLayout; a
            // ClassCastException is caught and the XML width kept.
            if(screens.length>1){
                FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)holder.relLayout.getLayoutParams();
                params.width=(screens[1]/2)-100;
                holder.relLayout.setLayoutParams(params);
            }
        }catch (Exception e){}

        try{
            //kecamatan
            holder.city_product.setText("* "+item.getNm_kecamatan()+" "+item.getNm_kota());
        }catch (Exception e){}

        try{
            String filePath=item.getImage();
            Utils.log("get image uri viewpager: "+filePath);
            // Null paths and paths of five characters or fewer are not loaded and the placeholder
            // stays; a relative path is joined to the server base first.
            if(filePath!=null&&filePath.length()>5) {
                filePath = "https://shop.example/" + filePath;
                // A half-size thumbnail is shown first and cross-fades to the full image; images
                // are cached on disk but not in memory because skipMemoryCache is true.
                Glide.with(context)
                        .load(filePath)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }
        }catch (Exception e){}
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts mData, so after filtering only matching items are rows.
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder  {
        RatingBar prodRating;
        TextView prodTotalRating;
        ImageView myIcon;
        RelativeLayout relLayout;
        TextView name;
        TextView price;
        TextView kd_prod;
        TextView total_wish;
        TextView city_product;

        ViewHolder(View itemView) {
            super(itemView);
            prodRating=(RatingBar) itemView.findViewById(R.id.prodRating);
            prodTotalRating=(TextView)itemView.findViewById(R.id.prodTotalRating);
            myIcon = itemView.findViewById(R.id.img_product);
            relLayout = itemView.findViewById(R.id.relLayout);
            name = itemView.findViewById(R.id.nm_prodcut);
            price = itemView.findViewById(R.id.price_product);
            kd_prod = itemView.findViewById(R.id.kd_prod);
            total_wish = itemView.findViewById(R.id.total_wish);
            city_product = itemView.findViewById(R.id.city_product);

            // click
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION when the row was removed or the data
                    // changed before layout ran; the tap is then ignored instead of indexing mData
                    // with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads mData, the list on screen, so a tap in a filtered list opens the item
                    // that row shows.
                    ProductModel item = mData.get(getAdapterPosition());
                    Intent pdp = new Intent(context, DetailProductPage.class);
                    // Shares myIcon under the transition name product; the animation only links if
                    // the opened page gives a view the same name.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(context, myIcon, "product");
                    // The tapped product travels as a Gson JSON string under objProduct, so the
                    // receiving page has to parse that string back.
                    pdp.putExtra("objProduct",new Gson().toJson(item));
                    // Request code 110 comes back to the hosting Activity's onActivityResult when
                    // the detail page finishes.
                    context.startActivityForResult(pdp,110,activityOptions.toBundle());
                }
            });
        }

    }

    @Override
    public Filter getFilter() {
        // One ValueFilter per adapter, made on the first call and shared by every later one.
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
            // A null or empty constraint returns the full list, bringing back rows removed by
            // earlier filters.
            if(constraint != null && constraint.length()>0){
                // Example: constraint ab against the names Cabai and Bawang: CABAI contains AB and
                // BAWANG does not, so only Cabai is kept and count is 1.
                ArrayList<ProductModel> filterList=new ArrayList<>();
                for(int i=0;i<mDataAll.size();i++){
                    // Case-insensitive substring match on the name; a null name never matches.
                    if( mDataAll.get(i).getNm()!=null && (mDataAll.get(i).getNm().toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ){

                        filterList.add(mDataAll.get(i));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mDataAll.size();
                results.values=mDataAll;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread and swaps in the result list; later filters start again from
            // the full list.
            mData = (ArrayList<ProductModel>) results.values;
            // Every row is redrawn because the old and new lists are not compared.
            notifyDataSetChanged();
        }
    }

}
