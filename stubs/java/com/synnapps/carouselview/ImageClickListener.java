// Stand-in for the CarouselView library (com.synnapps.carouselview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
