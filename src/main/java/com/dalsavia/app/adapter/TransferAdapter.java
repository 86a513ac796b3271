package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.TransferModel;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

/**
 * Read-only transfer history. Each row is bound on its own and null-safe, since rows of another
 * kind stored under the same cache parse with empty fields. The badge says whether the member
 * received (MASUK) or sent (KELUAR) the transfer.
 */
public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    ArrayList<TransferModel> mData = new ArrayList<>();
    MemberModel member;

    public TransferAdapter(Activity context, ArrayList<TransferModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.member = Utils.getMember(context);
    }

    public void setItemData(ArrayList<TransferModel> data) {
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
            TransferModel model = mData.get(position);
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);

            boolean masuk = member.getNo_hp() != null && member.getNo_hp().equals(model.getNo_hp_penerima());
            holder.status.setText(masuk ? " MASUK " : " KELUAR ");
            holder.status.setBackgroundResource(masuk ? R.drawable.round_shape_green : R.drawable.round_shape_red);

            holder.title.setText("#" + model.getNo());
            holder.date.setText("Tgl Transfer" + ": " + model.getDate_created());
            String dataSet = "Pengirim" + ": " + model.getNm_pengirim() + " (" + model.getNo_hp_pengirim() + ")";
            dataSet += "\n" + "Penerima" + ": " + model.getNm_penerima() + " (" + model.getNo_hp_penerima() + ")";
            dataSet += "\n" + "Nominal" + ": Rp. " + Utils.numberFormat(model.getNominal());
            holder.desc.setText(dataSet);

            String imgUri = masuk ? model.getImage_pengirim() : model.getImage_penerima();
            if (imgUri != null && imgUri.length() > 5) {
                imgUri = "https://images.example/" + imgUri;
                Glide.with(context).load(imgUri)
                        .crossFade()
                        .thumbnail(0.5f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .into(holder.myIcon);
            }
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
