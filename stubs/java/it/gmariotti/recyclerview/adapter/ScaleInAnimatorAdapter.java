// Stand-in for the RecyclerViewItemAnimators library (it.gmariotti.recyclerview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
// The type parameter is the wrapped adapter's type (the app writes new ScaleInAnimatorAdapter<ProductVerticalAdapter>(..)).
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Items grow from 60 % to full size while fading in. */
@SuppressWarnings("rawtypes")
public class ScaleInAnimatorAdapter<A extends RecyclerView.Adapter> extends AnimatorAdapter<A> {
    public ScaleInAnimatorAdapter(A adapter, RecyclerView recyclerView) { super(adapter, recyclerView); }

    @Override protected Animator[] getAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
    }
}
