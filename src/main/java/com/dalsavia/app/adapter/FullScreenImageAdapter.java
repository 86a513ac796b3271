package com.dalsavia.app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalsavia.app.R;

import java.util.ArrayList;

/**
 * Pages through full-screen, zoomable product images. The URLs are absolute and loaded as given;
 * a null list shows no pages.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<String> imagePaths;

    public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths == null ? 0 : imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View viewLayout = LayoutInflater.from(activity).inflate(R.layout.popup_photo_full, container, false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.image);
        ImageButton btnClose = (ImageButton) viewLayout.findViewById(R.id.ib_close);
        viewLayout.findViewById(R.id.loading).setVisibility(View.GONE);
        imgDisplay.setImageResource(R.drawable.ic_no_image);

        try {
            String uri = imagePaths.get(position);
            if (uri != null && uri.length() > 5) {
                Glide.with(activity).load(uri)
                        .placeholder(R.drawable.ic_no_image)
                        .error(R.drawable.ic_no_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgDisplay);
            }
        } catch (Exception e) {}

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        container.addView(viewLayout);
        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
