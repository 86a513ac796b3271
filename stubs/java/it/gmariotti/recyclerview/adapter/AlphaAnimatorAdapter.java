// Stand-in for the RecyclerViewItemAnimators library (it.gmariotti.recyclerview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Items fade in. */
@SuppressWarnings("rawtypes")
public class AlphaAnimatorAdapter<A extends RecyclerView.Adapter> extends AnimatorAdapter<A> {
    public AlphaAnimatorAdapter(A adapter, RecyclerView recyclerView) { super(adapter, recyclerView); }

    @Override protected Animator[] getAnimators(View view) {
        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
