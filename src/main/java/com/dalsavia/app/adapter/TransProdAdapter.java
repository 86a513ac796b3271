package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.OrderModel;
import com.dalsavia.app.page.WebviewActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * Binds the member's orders. The list passed in is held as is, and filtering (by order number)
 * shows a subset of it. A tap shows the order in a sheet, with BAYAR when it has a payment link.
 */
public class TransProdAdapter extends RecyclerView.Adapter<TransProdAdapter.ViewHolder> implements Filterable {

    /** Order status labels by code: 0 unpaid, 1 paid, 2 processed, 3 sent, 4 done, 5 cancelled. */
    static final String[] STATUS = {"Belum Bayar", "Dibayar", "Diproses", "Dikirim", "Selesai", "Batal"};

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<OrderModel> mData = new ArrayList<>();
    private ArrayList<OrderModel> mAllData = new ArrayList<>();
    ValueFilter valueFilter = null;

    public TransProdAdapter(Activity context, ArrayList<OrderModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.mAllData = data;
    }

    public void setItemData(ArrayList<OrderModel> data) {
        this.mData = data;
        this.mAllData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jadwal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    static String statusName(int status) {
        return status >= 0 && status < STATUS.length ? STATUS[status] : "" + status;
    }

    static String describe(OrderModel model) {
        String dataSet = "Total" + ": Rp. " + Utils.numberFormat(model.getTotal_harga());
        dataSet += "\n" + "Pembayaran" + ": " + model.getNm_payment();
        dataSet += "\n" + "Alamat Kirim" + ": " + model.getAlamat_kirim();
        if (model.getCatatan() != null && model.getCatatan().length() > 0) {
            dataSet += "\n" + "Catatan" + ": " + model.getCatatan();
        }
        return dataSet;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            OrderModel model = mData.get(position);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            holder.status.setText(" " + statusName(model.getStatus()).toUpperCase() + " ");
            // Reset on every bind: unpaid or cancelled is red, done is blue, anything else green.
            holder.status.setBackgroundResource(R.drawable.round_shape_green);
            if (model.getStatus() == 0 || model.getStatus() == 5) {
                holder.status.setBackgroundResource(R.drawable.round_shape_red);
            } else if (model.getStatus() == 4) {
                holder.status.setBackgroundResource(R.drawable.round_shape_blue);
            }

            holder.title.setText("#" + model.getNo());
            holder.date.setText("Tgl Order" + ": " + model.getDate_created());
            holder.desc.setText(describe(model));
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    void showOrder(final OrderModel order) {
        View view = context.getLayoutInflater().inflate(R.layout.info_sheet, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);

        ((TextView) view.findViewById(R.id.title)).setText("Order #" + order.getNo());
        ((TextView) view.findViewById(R.id.desc)).setText("Status: " + statusName(order.getStatus()).toUpperCase()
                + "\n" + "Tgl Order: " + order.getDate_created() + "\n" + describe(order));

        Button submit = (Button) view.findViewById(R.id.submit);
        submit.setText("BAYAR");
        submit.setVisibility(View.GONE);
        if (order.getLink_payment() != null && order.getLink_payment().length() > 5 && order.getStatus() == 0) {
            submit.setVisibility(View.VISIBLE);
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", "" + order.getLink_payment());
                    context.startActivity(intent);
                }
            });
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        view.findViewById(R.id.close).setOnClickListener(close);
        view.findViewById(R.id.iclose).setOnClickListener(close);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView myIcon;
        TextView title, date, desc, status;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            desc = (TextView) itemView.findViewById(R.id.desc);
            status = (TextView) itemView.findViewById(R.id.status);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.log("TransProdAdapter click pos...." + getAdapterPosition());
                    try {
                        showOrder(mData.get(getAdapterPosition()));
                    } catch (Exception e) {}
                }
            });
        }
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<OrderModel> filterList = new ArrayList<>();
                for (int i = 0; i < mAllData.size(); i++) {
                    if (("" + mAllData.get(i).getNo()).toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(mAllData.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mAllData.size();
                results.values = mAllData;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData = (ArrayList<OrderModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
