/*
 * Lists calendar entries of three kinds, told apart by comparing each item's type string, ignoring
 * case, with Utils.header, Utils.group and Utils.knockout. Header items appear as a section title
 * on a header background with no arrow. Other items show a match day, a date and an arrow on the
 * row background. Clicking a group item opens MatchDetailActivity and clicking a knockout item
 * opens KnockoutdetailActivity; both pass the item's id and title, and group items also pass their
 * start and end dates.
 */
package com.velneza.worldcupcalendar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneza.worldcupcalendar.GetSet.MatchesDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.KnockoutdetailActivity;
import com.velneza.worldcupcalendar.activities.MatchDetailActivity;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.List;

public class MatchesCalenderAdapter extends RecyclerView.Adapter<MatchesCalenderAdapter.MyViewHolder> {

    /**
     * Header and match-day items share this one list, so list order decides where each header
     * appears.
     */
    private List<MatchesDetail> arrysinglematchhes;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView headertxt;
        public TextView matchday_text;
        public TextView matchdaydate_text;

        private RelativeLayout action_container;
        private ImageView arrow;


        public MyViewHolder(View view) {
            super(view);
        headertxt = (TextView) view.findViewById(R.id.headertxt);
            matchday_text = (TextView) view
                    .findViewById(R.id.matchday_text);
            matchdaydate_text = (TextView) view.findViewById(R.id.matchdaydate_text);

            action_container = (RelativeLayout) view
                    .findViewById(R.id.action_container);

            arrow = (ImageView) view
                    .findViewById(R.id.arrow);

        }


    }


    public MatchesCalenderAdapter(Context context, List<MatchesDetail> arrysinglematchhes) {
        this.context = context;
        this.arrysinglematchhes = arrysinglematchhes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matchcalendaritem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (position >= arrysinglematchhes.size()) {
            return;
        }
        final MatchesDetail matchesDetail = arrysinglematchhes.get(position);
        // Both branches set every visibility and the background, because a recycled holder may
        // have been bound to the other kind of row.
        if (matchesDetail.getStrType().equalsIgnoreCase(Utils.header)) {
            holder.headertxt.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            holder.matchday_text.setVisibility(View.GONE);
            holder.matchdaydate_text.setVisibility(View.GONE);
            holder.headertxt.setText(matchesDetail.getStrmatchDay());

            holder.action_container.setBackground(context.getResources().getDrawable(R.drawable.matches_rowheader));

        } else {
            holder.arrow.setVisibility(View.VISIBLE);
            holder.headertxt.setVisibility(View.GONE);
            // a recycled header row has these hidden
            holder.matchday_text.setVisibility(View.VISIBLE);
            holder.matchdaydate_text.setVisibility(View.VISIBLE);
            holder.action_container.setBackground(context.getResources().getDrawable(R.drawable.matches_rowbkg_on));
            holder.matchday_text.setText(matchesDetail.getStrmatchDay());
            holder.matchdaydate_text.setText(matchesDetail.getStrMatchDate());
        }
        // A new listener is set on every bind, so the click acts on this position's item. Header
        // items, and types matching none of the three constants, do nothing when clicked.
        holder.action_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (matchesDetail.getStrType().equalsIgnoreCase(Utils.knockout)) {
                    // Knockout entries send the knocknout id as "id" and the match-day text as
                    // "header", with no date range.
                    context.startActivity(new Intent(context, KnockoutdetailActivity.class).putExtra("type", Utils.knockout).putExtra("header",matchesDetail.getStrmatchDay()).
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra("id", matchesDetail.getKnocknoutid()));


                } else if (matchesDetail.getStrType().equalsIgnoreCase(Utils.group)) {
                    // Group entries use the same id getter and also send the item's start and end
                    // dates.
                    context.startActivity(new Intent(context, MatchDetailActivity.class).putExtra("type", Utils.group).
                            setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                            putExtra("id", matchesDetail.getKnocknoutid()).putExtra("startdate", matchesDetail.getStrStartdate()).putExtra("header", matchesDetail.getStrmatchDay()).putExtra("enddate", matchesDetail.getStrenddate()));


                } else if (matchesDetail.getStrType().equalsIgnoreCase(Utils.header)) {

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrysinglematchhes.size();
    }

}
