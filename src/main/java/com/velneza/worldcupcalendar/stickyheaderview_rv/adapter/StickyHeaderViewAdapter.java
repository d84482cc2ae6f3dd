package com.velneza.worldcupcalendar.stickyheaderview_rv.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView adapter type that ViewBinders are given. No screen creates one.
 */
public abstract class StickyHeaderViewAdapter extends RecyclerView.Adapter<ViewBinder.ViewHolder> {
}
