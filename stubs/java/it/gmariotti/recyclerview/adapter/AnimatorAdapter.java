// Stand-in for the RecyclerViewItemAnimators library (it.gmariotti.recyclerview), which no registry serves.
// Own code written from the app's callers; only the members the app uses.
// Wraps the app's adapter: views, binding, counts, view types, ids and data observers all go to the inner
// adapter (so its notifyDataSetChanged reaches the RecyclerView); each position animates on its first bind.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.recyclerview.adapter.helper.ViewAnimator;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AnimatorAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final A adapter;
    private final ViewAnimator viewAnimator = new ViewAnimator();

    public AnimatorAdapter(A adapter, RecyclerView recyclerView) { this.adapter = adapter; }

    protected abstract Animator[] getAnimators(View view);

    public ViewAnimator getViewAnimator() { return viewAnimator; }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return adapter.onCreateViewHolder(parent, viewType); }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        viewAnimator.animateViewIfNecessary(position, holder.itemView, getAnimators(holder.itemView));
    }

    @Override public int getItemCount() { return adapter.getItemCount(); }

    @Override public int getItemViewType(int position) { return adapter.getItemViewType(position); }

    @Override public long getItemId(int position) { return adapter.getItemId(position); }

    @Override public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }
}
