/*
 * Renders a fixed menu of category icons and opens a screen that depends on which position is
 * tapped. Each row takes its image from the KategoriModel at that position, hides its title, and
 * sizes itself from the values returned by Utils.getScreens. The tap handler picks its target only
 * by adapter position, not by the category's content, so the order of the list passed to the
 * constructor decides where each icon leads. Every activity launched from a tap uses the tapped
 * row as the shared transition element under the name "productact".
 */
package com.dalsavia.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;
import com.dalsavia.app.ScrollingActivity;
import com.dalsavia.app.model.KategoriModel;
import com.dalsavia.app.page.KlinikActivity;
import com.dalsavia.app.page.ListTestimoniActivity;
import com.dalsavia.app.page.MemberActivity;
import com.dalsavia.app.page.NewsActivity;
import com.dalsavia.app.page.ProductActivity;
import com.dalsavia.app.page.ZXingCamera;
import com.dalsavia.app.util.Utils;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Activity context;
    /**
     * Holds the caller's list as given; the adapter never adds, removes or reorders items.
     */
    ArrayList<KategoriModel> categs = new ArrayList<>();

    public MyRecyclerViewAdapter(Activity context, ArrayList<KategoriModel> categs){
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.categs = categs;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_icon, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            KategoriModel categ = categs.get(position);

            // Clears any pending load on the recycled row and resets the placeholder and white
            // round background before a new load starts.
            Glide.clear(holder.myIcon);
            holder.myIcon.setImageResource(R.drawable.ic_no_image);
            holder.myIcon.setBackgroundResource(R.drawable.round_shape_white);

            try {
                String imgPath = categ.getImage();
                Utils.log("get image uri viewpager: " + imgPath);
                // Paths of five characters or fewer keep the placeholder. Longer paths get a fixed
                // image host prefixed and load with a half-size thumbnail, disk caching and no
                // memory caching. Failures here are swallowed separately, so the title and sizing
                // below still run.
                if (imgPath != null && imgPath.length() > 5) {
                    imgPath = "https://images.example/" + imgPath;
                    Glide.with(context).load(imgPath)
                            .crossFade()
                            .thumbnail(0.5f)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(holder.myIcon);
                }
            }catch (Exception e){}

            // Concatenation turns a null name into the text "null". The title is then hidden both
            // here and in the holder.
            holder.myTitle.setText(""+categ.getNm());
            holder.myTitle.setVisibility(View.GONE);
        // Height is a ninth of the first value and width a fifth of the second minus 20 pixels, so
        // 1920 and 1080 give 213 and 196. The cast assumes layRow's parent uses
        // FrameLayout.LayoutParams; a mismatch throws and is caught by the outer catch. With fewer
        // than two values the size is left untouched.
        int[] screens = Utils.getScreens(context);
        if(screens.length>1) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.layRow.getLayoutParams();
            params.height = (screens[0]/9);
            params.width = (screens[1]/5)-20;
            holder.layRow.setLayoutParams(params);
        }
        }catch (Exception e){}

    }

    @Override
    public int getItemCount() {
        return categs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView myIcon;
        public TextView myTitle;
        public LinearLayout layRow;

        ViewHolder(View itemView) {
            super(itemView);

            myIcon = (ImageView) itemView.findViewById(R.id.img_icon);

            layRow = (LinearLayout) itemView.findViewById(R.id.layRow);

            myTitle = (TextView) itemView.findViewById(R.id.text_icon);
            myTitle.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A position of -1 or above 6 matches no branch, so the tap does nothing.
                    Log.e("TAG","Click pos...."+getAdapterPosition());

                    try {

                        // Positions 0, 1, 2, 4 and 5 each start an activity. Positions 2 and 4
                        // also pass a "tipe" extra, TESTIMONI or KONSULTASI. Position 3 only shows
                        // a toast.
                        if (getAdapterPosition() == 0) {
                            Intent intent = new Intent(context, ProductActivity.class);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivity(intent, options.toBundle());
                        }else if (getAdapterPosition() == 1) {
                            Intent intent = new Intent(context, ZXingCamera.class);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivity(intent, options.toBundle());
                        }
                        else if (getAdapterPosition() == 2) {
                            Intent intent = new Intent(context, ListTestimoniActivity.class);
                            intent.putExtra("tipe", "TESTIMONI");
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivity(intent, options.toBundle());
                        }else if (getAdapterPosition() == 3) {
                            Utils.toast(context,"Masih dalam pengembangan...");
                        }else if (getAdapterPosition() == 4) {
                            Intent intent = new Intent(context, NewsActivity.class);
                            intent.putExtra("tipe", "KONSULTASI");
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivity(intent, options.toBundle());
                        }else if (getAdapterPosition() == 5) {
                            Intent intent = new Intent(context, KlinikActivity.class);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivity(intent, options.toBundle());
                        }else if (getAdapterPosition() == 6) {
                            // Position 6 starts MemberActivity for a result with
                            // ScrollingActivity.REQUEST_MEMBER, so its result is delivered to the
                            // hosting activity's onActivityResult under that request code.
                            Intent intent = new Intent(context, MemberActivity.class);
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                    context, layRow, "productact");
                            context.startActivityForResult(intent, ScrollingActivity.REQUEST_MEMBER, options.toBundle());
                        }
                    }catch (Exception e){}
                }
            });
        }
    }

}
