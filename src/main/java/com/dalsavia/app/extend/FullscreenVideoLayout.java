package com.dalsavia.app.extend;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's video player view: the library's FullscreenVideoLayout (play/pause, seek bar, time,
 * fullscreen button over a MediaPlayer surface), referenced from the layouts by this name.
 */
public class FullscreenVideoLayout extends com.github.rtoshiro.view.video.FullscreenVideoLayout {

    public FullscreenVideoLayout(Context context) {
        super(context);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullscreenVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
