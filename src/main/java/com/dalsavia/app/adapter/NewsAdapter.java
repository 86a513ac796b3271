/*
 * Lists news items with an image, title, date and HTML-derived summary, and narrows them by title
 * search. The shown list and the full list both start as the same caller list. ValueFilter
 * searches the full list off the UI thread and replaces the shown list on the UI thread. A tap
 * serializes the tapped item to JSON with Gson and opens DetailScrollActivity, sharing the row's
 * image as the transition element.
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
import com.dalsavia.app.page.DetailScrollActivity;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<InfoModel> mData = new ArrayList<>();
    /**
     * Full list that every filter pass searches. Only the constructor and setItemData replace it,
     * so a filtered view never shrinks the search base.
     */
    ArrayList<InfoModel> mDataAll = new ArrayList<>();

    public NewsAdapter(Activity context, ArrayList<InfoModel> data){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataAll = data;
    }

    /**
     * Points both lists at the new data, dropping any active filter.
     */
    public void setItemData(ArrayList<InfoModel> data){
        this.mData = data;
        this.mDataAll = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_news, parent, false);

        return new ViewHolder(view);
    }

    ValueFilter valueFilter=null;

    @Override
    public Filter getFilter() {
        if(valueFilter==null) {

            valueFilter=new ValueFilter();
        }

        return valueFilter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try{

            InfoModel model = mData.get(position);

            // Cancels any pending load on the recycled holder and shows the placeholder, so an old
            // image cannot land on this row.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            holder.title.setText(""+model.getTitle());
            holder.date.setText(""+model.getDateCreated());
            // The message is parsed as HTML, and the concatenation converts the result to a plain
            // String. Tags are removed and no styling spans reach the TextView.
            holder.desc.setText(""+ Html.fromHtml(model.getPesan()));

            String imgUri = model.getImage();

            // Image paths of five characters or fewer leave the placeholder. Longer ones are
            // prefixed with a fixed image host and loaded with a half-size thumbnail, cached on
            // disk only.
            if(imgUri!=null && imgUri.length()>5) {
                imgUri = "https://images.example/"+imgUri;

                Glide.with(context).load(imgUri)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }

        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        TextView title,date,desc;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView)itemView.findViewById(R.id.title);
            date = (TextView)itemView.findViewById(R.id.date);
            desc = (TextView)itemView.findViewById(R.id.desc);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG","Click pos...."+getAdapterPosition());
                    // The item is read from the shown list, so after a search the position indexes
                    // the filtered rows.
                    InfoModel obj = mData.get(getAdapterPosition());

                    Intent intent = new Intent(context, DetailScrollActivity.class);
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            context, myIcon, "product");

                    // Falls back to "BERITA" when reading or uppercasing the category name throws,
                    // for example on a null name.
                    String titl = "BERITA";
                    try{
                        titl = obj.getNm_kategori().toUpperCase();
                    }catch (Exception e){}
                    intent.putExtra("title", ""+titl);
                    // The item is passed as a Gson JSON string under "objInfo", next to the title
                    // under "title".
                    intent.putExtra("objInfo", new Gson().toJson(obj));
                    context.startActivity(intent, options.toBundle());
                }
            });
        }
    }



    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint returns the full list. Otherwise titles are matched by
            // case-insensitive substring, so "news" matches "Daily NEWS".
            if(constraint != null && constraint.length()>0){
                ArrayList<InfoModel> filterList=new ArrayList<>();
                for(int i=0;i<mDataAll.size();i++){
                    if ( (mDataAll.get(i).getTitle().toUpperCase() )
                            .contains(constraint.toString().toUpperCase()))  {

                        InfoModel contacts = mDataAll.get(i);
                        filterList.add(contacts);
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
            // This runs on the UI thread. After it, the adapter shows only these rows.
            mData=(ArrayList<InfoModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
