/*
 * Shows SuaraPropModel entries as colored cards in a RecyclerView and supports name search through
 * getFilter. Each row's colors depend on which of the two totals is larger. Its body lists both
 * totals and getTotal_pemilih, formatted by Utils.numberFormat. Rows are drawn from mData, and
 * searches run over mDataAll; after the constructor or setDataItem, both point at the same list.
 * ValueFilter builds a subset on a worker thread, and publishResults swaps it into mData on the UI
 * thread, so getItemCount and binding follow the last published result.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.SuaraPropModel;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class SuaraPropAdapter extends RecyclerView.Adapter<SuaraPropAdapter.ViewHolder> implements Filterable {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Rows currently displayed. Filter results replace this list, so adapter positions always
     * refer to it.
     */
    private ArrayList<SuaraPropModel> mData = new ArrayList<SuaraPropModel>();
    /**
     * Source list for every search. Only the constructor and setDataItem change it.
     */
    private ArrayList<SuaraPropModel> mDataAll = new ArrayList<SuaraPropModel>();
    /**
     * Created lazily by getFilter and reused for later calls.
     */
    SuaraPropAdapter.ValueFilter valueFilter = null;

    // data is passed into the constructor
    public SuaraPropAdapter(Activity context, ArrayList<SuaraPropModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // Both fields hold the same list reference, so the unfiltered view shows the list exactly
        // as passed in.
        this.mData = data;
        this.mDataAll = data;
    }

    /**
     * Swaps the backing list and redraws every row; a later filter searches the whole list set
     * here.
     */
    public void setDataItem(ArrayList<SuaraPropModel> mData) {
        this.mData = mData;
        this.mDataAll = mData;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public SuaraPropAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_saksi, parent, false);
        SuaraPropAdapter.ViewHolder viewHolder = new SuaraPropAdapter.ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(SuaraPropAdapter.ViewHolder holder, int position) {
        try {
            // An exception anywhere in binding, for example from a null name, is printed by the
            // outer catch, and the rest of this row's setup is skipped.
            SuaraPropModel model = mData.get(position);
            String strText = model.getNm().trim();
            strText = strText.toUpperCase();
            // Resets to black on white first because holders are recycled. Without this, a row
            // with equal totals would keep the colors of the row the holder last showed.
            holder.title.setTextColor(Color.BLACK);
            holder.desc.setTextColor(Color.BLACK);
            holder.layview.setBackgroundColor(Color.WHITE);
            // Example: totals 120 and 340 give the blue background, and 340 and 120 give red.
            // Equal totals keep the black-on-white default set above.
            if (model.getTotal_paslon2() > model.getTotal_paslon1()) {
                holder.title.setTextColor(Color.WHITE);
                holder.desc.setTextColor(Color.WHITE);
                holder.layview.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_pas));
            } else if (model.getTotal_paslon1() > model.getTotal_paslon2()) {
                holder.title.setTextColor(Color.WHITE);
                holder.desc.setTextColor(Color.WHITE);
                holder.layview.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
            }
            holder.title.setText("" + strText);
            // A failure while building the totals text is caught here, so the title and colors
            // already set stay in place.
            try {
                int paslon11 = model.getTotal_paslon1();
                int paslon22 = model.getTotal_paslon2();
                int MAX_PEMILIH = model.getTotal_pemilih();
                String strDesc = "Paslon 01 : " + Utils.numberFormat(paslon11) +
                        "\nPaslon 02 : " + Utils.numberFormat(paslon22) +
                        "\n\nTotal Pemilih DPT\n" + Utils.numberFormat(MAX_PEMILIH);
                holder.desc.setText("" + strDesc);
            } catch (Exception err) {
                err.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts the current list, which may be a filtered subset.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binding fills only title, desc and layview. The other views are hidden in the
         * constructor or left as inflated.
         */
        TextView title, desc, subtitle;
        ImageView image;
        LinearLayout layview;
        CardView cardview;
        Button btn_reset, btn_reject, btn_detail;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            desc = itemView.findViewById(R.id.description);
            image = itemView.findViewById(R.id.image);
            layview = itemView.findViewById(R.id.layview);
            cardview = itemView.findViewById(R.id.cardview);
            btn_reset = itemView.findViewById(R.id.btn_reset);
            btn_reject = itemView.findViewById(R.id.btn_reject);
            btn_detail = itemView.findViewById(R.id.btn_detail);
            // This list shows no image, subtitle or buttons, so those views from item_saksi are
            // removed from the layout.
            image.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            btn_reset.setVisibility(View.GONE);
            btn_reject.setVisibility(View.GONE);
            btn_detail.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter; repeated calls return the same instance.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected Filter.FilterResults performFiltering(CharSequence constraint) {
            Filter.FilterResults results = new Filter.FilterResults();
            // An empty or null query returns the full list; a non-empty one keeps rows whose
            // upper-cased name contains the upper-cased query.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SuaraPropModel> filterList = new ArrayList();
                // Searches the full list, not the result of an earlier filter.
                for (int i = 0; i < mDataAll.size(); i++) {

                    // Example: the query "ja" matches the names "JAKARTA" and "Bekasi Jaya", since
                    // both sides are upper-cased before contains.
                    if (mDataAll.get(i).getNm().toUpperCase().contains((constraint.toString().toUpperCase()))) {
                        SuaraPropModel contacts = mDataAll.get(i);
                        filterList.add(contacts);
                    }

                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // The full list itself is returned rather than a new list, so an empty query
                // restores every row.
                results.count = mDataAll.size();
                results.values = mDataAll;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
            // Assigning the new list and then notifying redraws all rows. mDataAll is untouched,
            // so the next search starts from the full list again.
            mData = (ArrayList<SuaraPropModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
