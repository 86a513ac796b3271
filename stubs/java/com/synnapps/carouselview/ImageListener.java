// Stand-in for the CarouselView library (com.synnapps.carouselview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
