package com.dalsavia.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalsavia.app.util.Utils;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Shows the image at the "uri" extra (an absolute URL) full screen and zoomable; the placeholder
 * stays when it cannot be loaded.
 */
public class ImageZoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);

        String uri = getIntent().getStringExtra("uri");
        Utils.log("zoom image uri: " + uri);
        PhotoView photoView = (PhotoView) findViewById(R.id.zoom_image);
        photoView.setMaximumScale(6);
        Glide.with(this).load(uri)
                .placeholder(R.drawable.ic_no_image)
                .error(R.drawable.ic_no_image)
                .into(photoView);

        findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
