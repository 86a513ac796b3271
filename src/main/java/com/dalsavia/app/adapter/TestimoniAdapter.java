/*
 * Shows InfoModel items as cards with a title, a date, an HTML-rendered message and a remote
 * image, with title search through getFilter. Binding sets a placeholder, then loads the image
 * through Glide from the server base address when a path is present. A tap serializes the tapped
 * model to JSON with Gson. It then opens TestimoniActivity with that JSON and an upper-cased
 * category title, animating the image as a shared element. Rows are shown from mData and searched
 * in mDataAll, and publishResults swaps a filtered subset into mData.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.model.InfoModel;
import com.dalsavia.app.page.TestimoniActivity;

import java.util.ArrayList;

public class TestimoniAdapter extends RecyclerView.Adapter<TestimoniAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Package-visible, unlike mDataAll. Filter results replace it.
     */
    ArrayList<InfoModel> mData = new ArrayList<InfoModel>();
    private ArrayList<InfoModel> mDataAll = new ArrayList<InfoModel>();
    TestimoniAdapter.ValueFilter valueFilter = null;

    // data is passed into the constructor
    public TestimoniAdapter(Activity context, ArrayList<InfoModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        // Both fields start as the same list; no copy is made.
        this.mDataAll = data;
    }

    /**
     * Replaces both the shown list and the searched list, then redraws every row, so any active
     * search result is dropped.
     */
    public void setItemData(ArrayList<InfoModel> data) {
        this.mData = data;
        this.mDataAll = data;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public TestimoniAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_news, parent, false);
        TestimoniAdapter.ViewHolder viewHolder = new TestimoniAdapter.ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(TestimoniAdapter.ViewHolder holder, int position) {
        // Any exception while binding is silently ignored, and the views not yet set keep their
        // previous contents.
        try {
            InfoModel model = mData.get(position);

            // Cancels any load still running for this recycled view before the placeholder is
            // shown.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.title.setText("" + model.getTitle());
            holder.date.setText("" + model.getDateCreated());
            // getPesan is parsed as HTML, so its markup shows as styled text rather than as tags.
            holder.desc.setText("" + Html.fromHtml(model.getPesan()));

            String localUri = model.getImage();
            // Paths of five characters or fewer keep the placeholder.
            if (localUri != null && localUri.length() > 5) {
                String uri = "https://app-server.example/" + localUri;
                // thumbnail(0.5f) shows a half-resolution version first. Skipping the memory cache
                // means rows reload from disk or the network.
                Glide.with(context)
                        .load(uri)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }

        } catch (Exception e) {

        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        TextView title, desc, date;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            desc = itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Returns when the holder has no adapter position, as during a pending layout
                    // change.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG", "Click pos...." + getAdapterPosition());
                    InfoModel model = mData.get(getAdapterPosition());
                    Intent intent = new Intent(context, TestimoniActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                            myIcon, "product");
                    // Default title used when the category is missing; a null category throws in
                    // the call below, and this value is kept.
                    String kat = "BERITA";
                    try {
                        kat = model.getNm_kategori().toUpperCase();
                    } catch (Exception e) {

                    }
                    intent.putExtra("title", "" + kat);
                    // The whole model is passed as a JSON string under "objInfo".
                    String objInfo = new Gson().toJson(model);
                    intent.putExtra("objInfo", objInfo);
                    // The transition bundle animates myIcon under the name "product" into the new
                    // screen.
                    context.startActivity(intent, options.toBundle());
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created on first request.
        if (valueFilter == null) {
            valueFilter = new TestimoniAdapter.ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // A non-empty query keeps items whose title contains it, ignoring case; an empty query
            // returns the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<InfoModel> filterList = new ArrayList();
                for (int i = 0; i < mDataAll.size(); i++) {
                    // Example: the query "rapat" matches the title "Rapat Warga", since both sides
                    // are upper-cased.
                    if (mDataAll.get(i).getTitle().toUpperCase().contains((constraint.toString().toUpperCase()))) {
                        InfoModel contacts = mDataAll.get(i);
                        filterList.add(contacts);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // Returns mDataAll itself, so an empty query restores all rows.
                results.count = mDataAll.size();
                results.values = mDataAll;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Filtered results replace mData; each search looks within the full list last given
            // to the constructor or setItemData.
            mData = (ArrayList<InfoModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
