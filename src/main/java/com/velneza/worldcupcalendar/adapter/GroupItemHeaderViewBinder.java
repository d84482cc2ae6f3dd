/*
 * Supplies the header layout for GroupItemHeader items in the sticky-header list, plus a holder
 * that finds the header's single text view; bindView writes each item's prefix into that view.
 */
package com.velneza.worldcupcalendar.adapter;

import android.view.View;
import android.widget.TextView;

import com.velneza.worldcupcalendar.GetSet.GroupItemHeader;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.stickyheaderview_rv.adapter.StickyHeaderViewAdapter;
import com.velneza.worldcupcalendar.stickyheaderview_rv.adapter.ViewBinder;

public class GroupItemHeaderViewBinder extends ViewBinder<GroupItemHeader, GroupItemHeaderViewBinder.ViewHolder> {
    @Override
    public GroupItemHeaderViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new GroupItemHeaderViewBinder.ViewHolder(itemView);
    }

    @Override
    public int getItemLayoutId(StickyHeaderViewAdapter stickyHeaderViewAdapter) {
        return R.layout.header;
    }

    @Override
    public void bindView(StickyHeaderViewAdapter stickyHeaderViewAdapter, GroupItemHeaderViewBinder.ViewHolder viewHolder, int position, GroupItemHeader groupItemHeader) {
        // The position is not used; the text comes from the item alone.
        viewHolder.tvPrefix.setText(groupItemHeader.getPrefix());
    }

    /**
     * Looks up header_text once per inflated header, so each bind only sets its text.
     */
    static class ViewHolder extends ViewBinder.ViewHolder {
        TextView tvPrefix;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrefix = itemView.findViewById(R.id.header_text);
        }
    }
}
