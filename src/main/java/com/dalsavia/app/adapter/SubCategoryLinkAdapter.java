/*
 * Renders SubkategoriModel entries as icon tiles in a RecyclerView and sends taps to different
 * screens. Binding resets each tile to a placeholder and asks Glide to load the model's image from
 * the server base address. It also sizes the tile from the two values returned by
 * Utils.getScreens. The click listener reads the logged-in member from Utils.getMember and picks
 * one of four outcomes by category name, adapter position and model name: a toast, the input flow
 * on BottomMainActivity, SuaraPropListActivity, or NewsActivity with the model's link.
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.BottomMainActivity;
import com.dalsavia.app.R;
import com.dalsavia.app.ScrollingActivity;
import com.dalsavia.app.model.MemberModel;
import com.dalsavia.app.model.SubkategoriModel;
import com.dalsavia.app.page.NewsActivity;
import com.dalsavia.app.page.SuaraPropListActivity;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class SubCategoryLinkAdapter extends RecyclerView.Adapter<SubCategoryLinkAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * setDataItem replaces this list as a whole. The click handler reads from it by adapter
     * position.
     */
    private ArrayList<SubkategoriModel> mData = new ArrayList<SubkategoriModel>();

    // data is passed into the constructor
    public SubCategoryLinkAdapter(Activity context, ArrayList<SubkategoriModel> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setDataItem(ArrayList<SubkategoriModel> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SubkategoriModel model = mData.get(position);
        Utils.log("nm model: " + model.getNm());
        // A row whose name is null gets no placeholder, image or size, so it keeps its inflated or
        // previously bound state.
        if (model.getNm() != null) {
            // Clearing any pending Glide request first stops an image still loading for a recycled
            // row from landing on this one.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myIcon.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            try {
                String localUri = model.getImage();
                Utils.log("get image uri viewpager SubkategoriModel: " + localUri);
                // Paths of five characters or fewer are treated as absent, so the placeholder
                // stays.
                if (localUri != null && localUri.length() > 5) {
                    // The stored relative path is appended to a fixed base address to form the
                    // full image address.
                    String uri = "https://app-server.example/" + localUri;
                    Utils.log("get image uri viewpager SubkategoriModel: uri222 " + uri);
                    // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                    // The memory cache is skipped, so each bind reads from disk or the network.
                    Glide.with(context).load(uri).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).into(holder.myIcon);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
            try {
                int[] screen = Utils.getScreens(context);
                // Needs at least two values from getScreens; with fewer, the tile keeps its layout
                // size.
                if (screen.length > 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.layRow.getLayoutParams();
                    // Example: with values 1920 and 1080, the tile becomes 320 high and 270 wide.
                    int h = (screen[0] / 6);
                    int w = (screen[1] / 4);
                    layoutParams.height = h;
                    layoutParams.width = w;
                    holder.layRow.setLayoutParams(layoutParams);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layRow;
        ImageView myIcon;

        ViewHolder(View itemView) {
            super(itemView);
            myIcon = itemView.findViewById(R.id.img_icon);
            layRow = itemView.findViewById(R.id.layRow);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap during a layout change can report NO_POSITION. Returning here avoids
                    // indexing mData with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    MemberModel member = Utils.getMember(context);
                    SubkategoriModel model = mData.get(getAdapterPosition());
                    Utils.log("model.getNm(): " + model.getNm() + " nm kategori " + model.getNm_kategori());
                    try {
                        // Only used for logging. If member is null this line throws, and the empty
                        // catch swallows it.
                        String strKtp = member.getNo_ktp();
                        Utils.log("cek no ktp " + strKtp);
                    } catch (Exception e) {}


                    // Branches are checked in order. A category containing "LAINNYA" shows a
                    // message at any position. Only position 0 with a name containing "pilpres",
                    // and position 1 with a name containing "perolehan", get their own screens.
                    // Everything else opens NewsActivity.
                    if (model.getNm_kategori().toUpperCase().contains("LAINNYA")) {
                        Utils.toast(context, "Masih dalam pengembangan...");
                    } else if (getAdapterPosition() == 0 && model.getNm() != null && model.getNm().toLowerCase().contains("pilpres")) {
                        // open TPS witness input, login required
                        if (member != null && member.getId() != null && member.getId().length() > 0) {
                            ((BottomMainActivity) context).gotoInputSaksiTPS();
                        } else {
                            // Without a member id, the message is shown first, and the member
                            // screen opens one second later on the main thread.
                            Utils.toast(context, "Anda harus LOGIN agar dapat melanjutkan proses selanjutnya...");
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((BottomMainActivity) context).gotoMemberFragment();
                                }
                            }, 1000);
                        }
                    } else if (getAdapterPosition() == 1 && model.getNm() != null && model.getNm().toLowerCase().contains("perolehan")) {
                        // list perolehan suara
                        Intent intent = new Intent(context, SuaraPropListActivity.class);
                        // The tapped tile is the shared element, under the transition name
                        // "productact".
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                                view, "productact");
                        // Started for a result with ScrollingActivity.REQUEST_MEMBER, so the
                        // hosting activity's onActivityResult receives that request code.
                        context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
                    } else {
                        Intent intent = new Intent(context, NewsActivity.class);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context,
                                view, "productact");
                        // NewsActivity receives the model's link under "link" and its name under
                        // "tipe".
                        intent.putExtra("link", model.getLink());
                        intent.putExtra("tipe", model.getNm());
                        context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
                    }
                }
            });
        }
    }
}
