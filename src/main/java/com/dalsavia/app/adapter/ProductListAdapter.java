package com.dalsavia.app.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.ProductModel;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * ListView adapter showing only product names; it keeps its own dataSet and does not use
 * ArrayAdapter's internal list.
 */
public class ProductListAdapter extends ArrayAdapter<ProductModel> implements Filterable {

    ValueFilter valueFilter = null;
    private ArrayList<ProductModel> dataSet;
    private ArrayList<ProductModel> allData;
    Context mContext;

    public ProductListAdapter(Context context, ArrayList<ProductModel> data) {
        // The layout id passed here is not used, because getView inflates item_list itself.
        super(context, R.layout.item_small, data);
        this.dataSet = data;
        this.allData = data;
        this.mContext=context;
    }

    /**
     * Replaces dataSet and the unfiltered list; the list given to super in the constructor is not updated.
     */
    public void setItemData(ArrayList<ProductModel> itemData){
        this.dataSet=itemData;
        this.allData=itemData;
        this.notifyDataSetChanged();
    }

    /**
     * Overridden so the count follows dataSet after filtering, not the list given to super.
     */
    @Override
    public int getCount() {
        return dataSet.size();
    }

    @Nullable
    @Override
    public ProductModel getItem(int position) {
        // Throws for an index outside dataSet even though it is marked @Nullable.
        return dataSet.get(position);
    }

    private static class ViewHolder {
        TextView firstLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ProductModel dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        // A new row is inflated only when there is no view to reuse; otherwise the holder is read
        // back from the view's tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.item_list, parent, false);
            viewHolder.firstLine = (TextView) convertView.findViewById(R.id.firstLine);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String firstLine ="";
        // Appending to an empty string turns a null name into the text "null" instead of throwing.
        firstLine += (dataModel.getNm());
        viewHolder.firstLine.setText(firstLine);

        return convertView;
    }

    public Filter getFilter() {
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
            // Each step logs every name, which can be a lot of output when the list is large.
            if(constraint != null && constraint.length()>0){
                Utils.log("FilterResults.. FilterResults.. "+constraint.toString());
                ArrayList<ProductModel> filterList=new ArrayList<>();
                for(int i=0;i<allData.size();i++){
                    String dataNM= allData.get(i).getNm();
                    Utils.log("FilterResults.. FilterResults.. get nm "+dataNM);
                    // Case-insensitive substring match; a null name throws here.
                    if( (dataNM.toUpperCase())
                            .contains(constraint.toString().toUpperCase()) ){

                        filterList.add(allData.get(i));
                        Utils.log("contains.. get nm "+dataNM);
                    }
                }
                results.count=filterList.size();
                results.values=filterList;
            }else{
                results.count=allData.size();
                results.values=allData;
            }
            return results;
        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filtering replaces dataSet with results taken from the unfiltered list, so an empty
            // query restores all items.
            dataSet = (ArrayList<ProductModel>) results.values;
            Utils.log("publishResults... publishResults..."+"dataSet size "+dataSet.size());
            notifyDataSetChanged();
        }
    }

}
