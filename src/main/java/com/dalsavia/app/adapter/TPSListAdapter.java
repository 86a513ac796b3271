/*
 * Lists TPSModel entries in a searchable RecyclerView where the user picks one for
 * InputSaksiActivity. A positive getId_saksi turns the row's title red, and the selected row gets
 * a blue background. A tap marks the tapped row selected and clears the flag on other rows with a
 * different id. It then passes the model to the hosting InputSaksiActivity through selectTPSModel
 * and redraws. Search through getFilter matches getNo values over mDataAll and swaps the result
 * into mData.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.TPSModel;
import com.dalsavia.app.page.InputSaksiActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class TPSListAdapter extends RecyclerView.Adapter<TPSListAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    private ArrayList<TPSModel> mData = new ArrayList<TPSModel>();
    /**
     * Full list searched by the filter. Taps and filtering never reassign it, but taps change the
     * selection flags of the model objects it shares with mData.
     */
    private ArrayList<TPSModel> mDataAll = new ArrayList<TPSModel>();
    TPSListAdapter.ValueFilter valueFilter = null;

    // data is passed into the constructor
    public TPSListAdapter(Activity context, ArrayList<TPSModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Both fields start as the same list object.
        this.mData = data;
        this.mDataAll = data;
    }

    /**
     * Replaces the list and redraws.
     */
    public void setDataItem(ArrayList<TPSModel> mData) {
        this.mData = mData;
        this.mDataAll = mData;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public TPSListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_tps, parent, false);
        TPSListAdapter.ViewHolder viewHolder = new TPSListAdapter.ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(TPSListAdapter.ViewHolder holder, int position) {
        try {
            TPSModel model = mData.get(position);
            String strText = model.getNo();
            strText = strText.toUpperCase();
            holder.title.setText("TPS: " + strText);

            // Colors are reset on every bind because holders are recycled; otherwise a row could
            // keep the highlight of the model it last showed.
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.layview.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // A red title marks any row with a positive getId_saksi, whether selected or not.
            if (model.getId_saksi() > 0) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
            // Selected rows get a blue background and a white title. The nested check then puts
            // red back for rows with a positive getId_saksi.
            if (model.isSelected()) {
                holder.layview.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_pas));
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.white));
                if (model.getId_saksi() > 0) {
                    holder.title.setTextColor(ContextCompat.getColor(context, R.color.red));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout layview;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            layview = itemView.findViewById(R.id.layview);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Uses the position in mData, which after a search is the filtered list.
                        TPSModel model = mData.get(getAdapterPosition());
                        // The model is marked before the activity is told, so selectTPSModel
                        // already sees it as selected.
                        model.setSelected(true);
                        ((InputSaksiActivity) context).selectTPSModel(model);
                        ArrayList<TPSModel> listNew = new ArrayList();
                        for (TPSModel tpsModel : mData) {
                            // Rows are compared by id, ignoring case, so a row sharing the tapped
                            // id keeps its flag. Only rows in the current, possibly filtered, list
                            // are cleared; rows hidden by a search keep whatever flag they had.
                            if (!tpsModel.getId().equalsIgnoreCase(model.getId())) {
                                tpsModel.setSelected(false);
                            }
                            listNew.add(tpsModel);
                        }
                        // mData now points to a fresh list holding the same models, while mDataAll
                        // still refers to the earlier list.
                        mData = listNew;
                        notifyDataSetChanged();
                        String ids = model.getId();
                        String notps = model.getNo();
                        Utils.log("get id " + ids + " notps " + notps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // Created once on first request and reused afterwards.
        if (valueFilter == null) {
            valueFilter = new TPSListAdapter.ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // An empty query returns the full list; otherwise rows whose station number
            // contains the query, ignoring case, are kept.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<TPSModel> filterList = new ArrayList();
                for (int i = 0; i < mDataAll.size(); i++) {

                    // Example: the query "1" keeps rows whose numbers are "1", "10" and "21".
                    if (mDataAll.get(i).getNo().toUpperCase().contains((constraint.toString().toUpperCase()))) {
                        TPSModel contacts = mDataAll.get(i);
                        filterList.add(contacts);
                    }

                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // An empty query hands back mDataAll itself, so every row returns.
                results.count = mDataAll.size();
                results.values = mDataAll;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // The result replaces mData, so later clicks work on the filtered list; searches
            // always start from the full list.
            mData = (ArrayList<TPSModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
