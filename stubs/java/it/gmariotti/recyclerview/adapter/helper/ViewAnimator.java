// Stand-in for the RecyclerViewItemAnimators library (it.gmariotti.recyclerview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
package it.gmariotti.recyclerview.adapter.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;

/** Runs an item's animators the first time its position is bound; the first items wait the initial delay. */
public class ViewAnimator {
    private int initialDelayMillis;
    private int lastAnimatedPosition = -1;
    private long firstAnimationTime = -1;

    public void setInitialDelayMillis(int delayMillis) { initialDelayMillis = delayMillis; }

    public void animateViewIfNecessary(int position, View view, Animator[] animators) {
        if (position <= lastAnimatedPosition) return;
        lastAnimatedPosition = position;
        long now = SystemClock.uptimeMillis();
        if (firstAnimationTime < 0) firstAnimationTime = now;
        for (Animator a : animators) ((ValueAnimator) a).setCurrentPlayTime(0); // show the start state during the delay
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setStartDelay(Math.max(0, firstAnimationTime + initialDelayMillis - now));
        set.start();
    }
}
