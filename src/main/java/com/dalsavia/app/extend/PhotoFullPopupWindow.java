/*
 * Full-screen popup that shows one image in a zoomable PhotoView and displays itself centred over
 * the anchor's window from inside the constructor. The image comes from a bitmap if one is given,
 * else from a URL, else from a local file path. For a bitmap it also sets the backdrop: a blurred
 * copy on API 16 and up, a palette colour below that. The close button dismisses it.
 */
package com.dalsavia.app.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.graphics.Palette;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.dalsavia.app.R;
import com.dalsavia.app.util.Constant;
import com.dalsavia.app.util.Utils;

import java.io.File;

public class PhotoFullPopupWindow extends PopupWindow{
    public static String TAG="PopupWindow";
    Context mContext;
    View view;
    PhotoView photoView;
    ProgressBar loading;
    FrameLayout video_layout;
    ViewGroup parent;

    public PhotoFullPopupWindow(final Context mContext, final View anchorView, String fileName, Bitmap bitmap, String url) {
        super(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_photo_full, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Utils.log("PhotoFullPopupWindow open");

        // setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT>=21){
            this.setElevation(5.0f);
        }
        this.mContext = mContext;
        this.view=getContentView();
        photoView = (PhotoView) view.findViewById(R.id.image);
        loading = (ProgressBar) view.findViewById(R.id.loading);
        ImageButton ib_close=(ImageButton) view.findViewById(R.id.ib_close);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Zoom is capped at six times the fitted size.
        photoView.setMaximumScale(6);
        parent = (ViewGroup)photoView.getParent();

        if(bitmap!=null){
            loading.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Shrinking to 50 by 50 first means the blur runs over 2,500 pixels whatever the
                // source size, and the result is stretched to fill the parent as its background.
                Bitmap blurredbmp = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext .getResources(), Constant.fastblur(blurredbmp));
                parent.setBackground(bitmapDrawable);
            }
            else{
                onPalette(Palette.from(bitmap).generate());
            }
            photoView.setImageBitmap(bitmap);
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
        else if(url!=null){
            // For URL and file sources the spinner stays hidden while Glide loads the image
            // asynchronously.
            loading.setIndeterminate(true);
            loading.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(url)
                    .into(photoView);
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }
        else{
            loading.setIndeterminate(true);
            loading.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(new File(fileName))
                    .into(photoView);
            showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        }


    }

    public void onPalette(Palette palette) {
        if (null != palette) {
            // The colour goes on the PhotoView's grandparent, one level above the view that the
            // blur path uses; a null palette leaves the background unchanged.
            ViewGroup parent = (ViewGroup) photoView.getParent().getParent();
            parent.setBackgroundColor(palette.getDarkVibrantColor(Color.GRAY));
        }
    }

}
