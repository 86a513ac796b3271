package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsavia.app.R;
import com.dalsavia.app.model.WithdrawalModel;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * Read-only withdrawal history: number, date, bank account, amount and a status badge
 * (0 pending, 1 paid, 2 rejected).
 */
public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.ViewHolder> {

    static final String[] STATUS = {"Diproses", "Berhasil", "Ditolak"};

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<WithdrawalModel> mData = new ArrayList<>();

    public WithdrawalAdapter(Activity context, ArrayList<WithdrawalModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setItemData(ArrayList<WithdrawalModel> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jadwal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            WithdrawalModel model = mData.get(position);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            int st = model.getStatus();
            holder.status.setText(" " + (st >= 0 && st < STATUS.length ? STATUS[st] : "" + st).toUpperCase() + " ");
            // Pending is blue, paid green, rejected (or unknown) red.
            holder.status.setBackgroundResource(st == 0 ? R.drawable.round_shape_blue
                    : st == 1 ? R.drawable.round_shape_green : R.drawable.round_shape_red);

            holder.title.setText("#" + model.getNo());
            holder.date.setText("Tgl Penarikan" + ": " + model.getDate_created());
            String dataSet = "Bank" + ": " + model.getBank();
            dataSet += "\n" + "No Rekening" + ": " + model.getNo_rekening();
            dataSet += "\n" + "Atas Nama" + ": " + model.getAtas_nama();
            dataSet += "\n" + "Nominal" + ": Rp. " + Utils.numberFormat(model.getNominal());
            holder.desc.setText(dataSet);
        } catch (Exception e) {}
    }

    @Override
    public int getItemCount() {
        return mData.size();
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
        }
    }
}
