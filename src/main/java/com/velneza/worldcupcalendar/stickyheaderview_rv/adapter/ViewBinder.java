package com.velneza.worldcupcalendar.stickyheaderview_rv.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds items of type T to rows of one layout for a StickyHeaderViewAdapter.
 */
public abstract class ViewBinder<T, VH extends ViewBinder.ViewHolder> {

    public abstract VH provideViewHolder(View itemView);

    public abstract int getItemLayoutId(StickyHeaderViewAdapter adapter);

    public abstract void bindView(StickyHeaderViewAdapter adapter, VH holder, int position, T entity);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
