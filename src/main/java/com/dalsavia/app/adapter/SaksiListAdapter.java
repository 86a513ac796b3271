/*
 * Lists TPSModel polling stations and lets the user narrow them by station number. Two lists back
 * the adapter: mDataAll holds the full list the filter searches, and mData holds what is shown.
 * Both start as the same list and differ once publishResults installs a filtered copy. Each row
 * shows the uppercased number, a three-line area description and a date line. Tapping a row opens
 * InputSuaraActivity for that station. Three per-row buttons pass the station to
 * SaksiListActivity.confirmSaksiAction with codes 1, 2 and 3.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalsavia.app.R;
import com.dalsavia.app.model.TPSModel;
import com.dalsavia.app.page.InputSuaraActivity;
import com.dalsavia.app.page.SaksiListActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class SaksiListAdapter extends RecyclerView.Adapter<SaksiListAdapter.ViewHolder> implements Filterable {

    /**
     * Holds the rows now shown. getItemCount, binding and every click handler index into this
     * list, so a position always refers to the filtered view.
     */
    private ArrayList<TPSModel> mData = new ArrayList<>();
    /**
     * Holds the full list. performFiltering reads only this one, so each search starts from every
     * station whatever the previous filter was.
     */
    private ArrayList<TPSModel> mDataAll = new ArrayList<>();
    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Created lazily by getFilter and reused for every later search.
     */
    ValueFilter valueFilter = null;


    /**
     * Both fields point at the caller's list itself, with no copy taken.
     */
    public SaksiListAdapter(Activity context, ArrayList<TPSModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mDataAll = data;
    }
    /**
     * Swaps the backing list that filtering searches. Any filter applied earlier is lost.
     */
    public void setDataItem(ArrayList<TPSModel> data){
        this.mData = data;
        this.mDataAll = data;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_saksi, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            TPSModel item = mData.get(position);
            // A null number throws here, and the outer catch then skips the rest of this row's
            // binding, including the date line.
            String title = item.getNo().toUpperCase();
            holder.title.setText("TPS: " + title);
            // The description has its own try, so a null area name skips only the description and
            // the date line below is still set. Example: kelurahan "A ", kecamatan "B", city "C"
            // and province "D" give "Kel. A", "Kec. B" and "C D" on three lines.
            try {
                String desc = "Kel. " + item.getNm_kelurahan().trim()+'\n'+
                        "Kec. " + item.getNm_kecamatan().trim()+'\n'+
                        item.getNm_kota().trim() +" "+ item.getNm_provinsi().trim();
                holder.desc.setText("" + desc);
            }catch (Exception e){ e.printStackTrace();}

            // This follows the same pattern as the other date lines, but with a comma and a space
            // before the raw date.
            String subtitle = Utils.getNameDayFromDate(context,item.getDate_created()) +", "+item.getDate_created();
            holder.subtitle.setText(subtitle);

        } catch (Exception e){ e.printStackTrace();}
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView desc;
        ImageView image;
        CardView cardview;
        Button  btn_reset, btn_reject, btn_detail;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            subtitle = (TextView) itemView.findViewById(R.id.subtitle);
            desc = (TextView) itemView.findViewById(R.id.description);
            image = (ImageView) itemView.findViewById(R.id.image);
            cardview = (CardView) itemView.findViewById(R.id.cardview);
            btn_reset = (Button) itemView.findViewById(R.id.btn_reset);
            btn_reject = (Button) itemView.findViewById(R.id.btn_reject);
            btn_detail = (Button) itemView.findViewById(R.id.btn_detail);

            // The image and all three buttons are hidden when the holder is built, and
            // onBindViewHolder never shows them again.
            image.setVisibility(View.GONE);
            subtitle.setVisibility(View.VISIBLE);
            btn_reset.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
            btn_detail.setVisibility(View.GONE);

            // Each button reads the adapter position at tap time, ignores NO_POSITION, and acts
            // only when the hosting Activity is a SaksiListActivity. The detail button sends
            // action code 3.
            btn_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    TPSModel item = mData.get(pos);
                    if (context instanceof SaksiListActivity){
                        ((SaksiListActivity)context).confirmSaksiAction(item, 3);
                    }
                }
            });
            // The reset button sends action code 1.
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    TPSModel item = mData.get(pos);
                    if (context instanceof SaksiListActivity){
                        ((SaksiListActivity)context).confirmSaksiAction(item, 1);
                    }
                }
            });
            // The reject button sends action code 2.
            btn_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    TPSModel item = mData.get(pos);
                    if (context instanceof SaksiListActivity){
                        ((SaksiListActivity)context).confirmSaksiAction(item, 2);
                    }
                }
            });

            // Starts vote entry for the tapped station with fixed extras: id "2" and "Pilpres" as
            // both title and type. It adds the station id as a string and the whole station as
            // JSON under "tps". No result is requested.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    TPSModel item = mData.get(pos);
                    Intent intent = new Intent(context, InputSuaraActivity.class);
                    intent.putExtra("id",""+2);
                    intent.putExtra("title", "Pilpres");
                    intent.putExtra("tipe", "Pilpres");
                    intent.putExtra("id_tps", ""+item.getId());
                    String tps_json = new Gson().toJson(item);
                    intent.putExtra("tps", tps_json);
                    context.startActivity(intent);
                }
            });

        }
    }
    @Override
    public Filter getFilter() {
        if(valueFilter==null) {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }
    /**
     * performFiltering runs on a background thread, and the list it builds is handed to
     * publishResults on the UI thread.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results=new FilterResults();
            // Case-insensitive substring match on the TPS number; a null or empty constraint
            // returns the full list.
            if(constraint != null && constraint.length()>0){
                ArrayList<TPSModel> filterList = new ArrayList<>();
                // This runs on a worker thread while reading mDataAll, which the UI thread may
                // reassign at the same time.
                for(int i=0;i<mDataAll.size();i++){
                    // Both the number and the query are uppercased before the substring test, so
                    // the query "a1" matches a station numbered "0A12".
                    if((mDataAll.get(i).getNo().toUpperCase())
                            .contains(constraint.toString().toUpperCase())){
                        filterList.add(mDataAll.get(i));
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                // This branch returns mDataAll itself, so after publishResults mData and mDataAll
                // are the same list again.
                results.count=mDataAll.size();
                results.values=mDataAll;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After this, mData is the filtered list; a later search starts again from the full
            // list.
            mData=(ArrayList<TPSModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
