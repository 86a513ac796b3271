/*
 * Shows a list of schedule records in a RecyclerView and narrows it by a text search. The
 * constructor and setItemData point both the displayed list and the full list at the same
 * caller-owned list. ValueFilter builds a new list of matches from the full list on a worker
 * thread and swaps it in as the displayed list on the UI thread. onBindViewHolder fills each row
 * from the displayed list. Tapping a row with status 1 hands the record and its position back to
 * the hosting MyJadwalActivity.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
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
import com.dalsavia.app.R;
import com.dalsavia.app.model.JadwalModel;
import com.dalsavia.app.page.MyJadwalActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class MyJadwalAdapter extends RecyclerView.Adapter<MyJadwalAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * After a filter is published this holds only the matching rows. A later filter searches the
     * full list, and an empty constraint returns the full list.
     */
    ArrayList<JadwalModel> mData = new ArrayList<>();
    /**
     * Full, unfiltered list that every filter pass searches. It is replaced only by the
     * constructor or setItemData, never by a filter.
     */
    private ArrayList<JadwalModel> mDataFull = new ArrayList<>();

    public MyJadwalAdapter(Activity context, ArrayList<JadwalModel> data){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataFull = data;
    }

    /**
     * Points both lists at the same new list, so any filter in effect is dropped and all rows show
     * until the next search.
     */
    public void setItemData(ArrayList<JadwalModel> data){
        this.mData = data;
        this.mDataFull = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jadwal, parent, false);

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

        // Any exception while binding is caught and dropped, so the row keeps whatever fields were
        // set before it.
        try{

            JadwalModel model = mData.get(position);

            // Cancels any image load still pending from a recycled row and shows the placeholder,
            // so an earlier record's picture cannot arrive in this row.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            String staNm = Utils.getStatusKlinik(model.getStatus());
            holder.status.setText(" "+staNm.toUpperCase()+" ");
            holder.status.setBackgroundResource(R.drawable.round_shape_green);
            // Status 4 or 5 turns the badge red and status 3 turns it blue; every other value
            // keeps the green set just above.
            if(model.getStatus()==4||model.getStatus()==5){
                holder.status.setBackgroundResource(R.drawable.round_shape_red);
            }else if(model.getStatus()==3){
                holder.status.setBackgroundResource(R.drawable.round_shape_blue);
            }

            holder.title.setText("#"+model.getNoPasien());
            holder.date.setText("Tgl Kehadiran"+": "+Utils.getNameDayFromDate(context,model.getTanggal())+" "+model.getTanggal());
            String dataSet = "Nama Pasien"+": "+model.getNmPasien();
            dataSet += "\n"+"No HP"+": "+model.getNoHp();
            dataSet += "\n"+"Alamat"+": "+model.getAlamat();
            dataSet += "\n"+"Klinik Herbal"+": "+model.getNmKlinik();
            holder.desc.setText(dataSet);

            String imgUri = model.getImage();

            // Values of five characters or fewer count as no image and leave the placeholder.
            // Longer values are appended to a fixed image host and loaded with a half-size
            // thumbnail first, cached on disk but not in memory.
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
        TextView title,date,desc,status;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView)itemView.findViewById(R.id.title);
            date = (TextView)itemView.findViewById(R.id.date);
            desc = (TextView)itemView.findViewById(R.id.desc);
            status = (TextView)itemView.findViewById(R.id.status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder being removed or not yet laid out reports NO_POSITION, which would
                    // make the get below fail, so the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Log.e("TAG","Click pos...."+getAdapterPosition());
                    // The record is read from the displayed list, so after a search the position
                    // indexes the filtered rows. For status 1, the cast requires the adapter to
                    // have been built with a MyJadwalActivity as its context.
                    JadwalModel obj = mData.get(getAdapterPosition());

                    // only active schedules offer further actions
                    if(obj.getStatus()==1) {
                        ((MyJadwalActivity)context).showChoiceAction(context, obj, getAdapterPosition());
                    }

                }
            });
        }
    }



    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // A null or empty constraint restores the full list. Otherwise getNoPasien() is tested
            // by case-insensitive substring, so "ab" matches "XAB12" but not "A-B".
            if(constraint != null && constraint.length()>0){
                ArrayList<JadwalModel> filterList=new ArrayList<>();
                for(int i=0;i<mDataFull.size();i++){
                    if ( (mDataFull.get(i).getNoPasien().toUpperCase() )
                            .contains(constraint.toString().toUpperCase()))  {

                        JadwalModel contacts = mDataFull.get(i);
                        filterList.add(contacts);
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=mDataFull.size();
                results.values=mDataFull;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list becomes the displayed list. For an empty constraint this is the full
            // list itself, so both fields again point to one list.
            mData=(ArrayList<JadwalModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
