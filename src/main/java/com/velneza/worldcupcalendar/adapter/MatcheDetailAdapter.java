/*
 * Binds match records to reusable RecyclerView rows that show the venue, both teams with flags,
 * the result, a group or stage label and the date. onCreateViewHolder inflates a row, and
 * MyViewHolder looks up its views once. onBindViewHolder then fills those cached views for each
 * position, so any state set for one match has to be overwritten or cleared for the next. Tapping
 * a known team's flag opens CurrentTeamMatches for that team.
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

import com.velneza.worldcupcalendar.GetSet.SingleMatchDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.CurrentTeamMatches;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.List;

public class MatcheDetailAdapter extends RecyclerView.Adapter<MatcheDetailAdapter.MyViewHolder> {

    /**
     * Held by reference, not copied; the item count and every bind read from it at call time.
     */
    private List<SingleMatchDetail> arrysinglematchhes;
    /**
     * Used to start CurrentTeamMatches from flag clicks. NEW_TASK is set on those intents because
     * this is a plain Context, which need not be an Activity.
     */
    private Context context;

    /**
     * Looks up every row view once at creation, so binding a recycled row needs no further
     * findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView stadiumName;
        public TextView homeTeamtxt;
        public TextView txt_result;
        public TextView matchdate_str;
        public TextView grouptxt;
        public TextView awayTeamtxt;
        private RelativeLayout action_container;
        private ImageView flaghometeam;
        private ImageView flagawayteam;

        public MyViewHolder(View view) {
            super(view);
            stadiumName = (TextView) view.findViewById(R.id.stadiumName);
            homeTeamtxt = (TextView) view
                    .findViewById(R.id.homeTeamtxt);
            txt_result = (TextView) view.findViewById(R.id.txt_result);
            matchdate_str = (TextView) view
                    .findViewById(R.id.matchdate_str);
            grouptxt = (TextView) view
                    .findViewById(R.id.grouptxt);
            awayTeamtxt = (TextView) view.findViewById(R.id.awayTeamtxt);
            action_container = (RelativeLayout) view
                    .findViewById(R.id.action_container);
            flaghometeam = (ImageView) view
                    .findViewById(R.id.flaghometeam);

            flagawayteam = (ImageView) view
                    .findViewById(R.id.flagawayteam);
        }
    }


    public MatcheDetailAdapter(Context context, List<SingleMatchDetail> arrysinglematchhes) {
        this.context = context;
        this.arrysinglematchhes = arrysinglematchhes;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matchdetail_litem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // A position outside the list leaves the holder unchanged instead of throwing.
        if (position >= arrysinglematchhes.size()) {
            return;
        }
        final SingleMatchDetail match = arrysinglematchhes.get(position);
        holder.stadiumName.setText(Utils.getInstance().getVenues(
                match.getV()));
        // When isAlphanumeric is true, the raw text and the unknown flag are shown and a recycled
        // row's listener is cleared. Otherwise the short name, the team flag and a click handler
        // are used.
        if (Utils.getInstance().isAlphanumeric(match.getHi())) {
            holder.homeTeamtxt.setText(match.getHi());
            holder.flaghometeam.setImageResource(R.drawable.flag_unknown);
            holder.flaghometeam.setOnClickListener(null);
        } else {
            holder.homeTeamtxt.setText(Utils.getInstance()
                    .getShortTeamName(match.getHi()));
            holder.flaghometeam.setImageResource(Utils.getInstance()
                    .getFlag(match.getHi()));
            holder.flaghometeam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Sends the raw home value as the "team" extra. Unlike KnocoutStagesAdapter,
                    // the current screen stays open.
                    context
                            .startActivity(
                                    new Intent(context, CurrentTeamMatches.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team",
                                            match.getHi()));

                }
            });
        }

        // The away side mirrors the home side. Clearing the listener stops a recycled row whose
        // away team is unknown from opening the previous row's team.
        if (Utils.getInstance().isAlphanumeric(match.getAi())) {
            holder.flagawayteam.setImageResource(R.drawable.flag_unknown);
            holder.awayTeamtxt.setText(match.getAi());
            holder.flagawayteam.setOnClickListener(null);
        } else {
            holder.awayTeamtxt.setText(Utils.getInstance()
                    .getShortTeamName(match.getAi()));

            holder.flagawayteam.setImageResource(Utils.getInstance()
                    .getFlag(match.getAi()));

            holder.flagawayteam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    context.startActivity(
                            new Intent(context, CurrentTeamMatches.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("team", match.getAi()));

                }
            });
        }
        holder.txt_result.setText(match.getR());


        // Each group code is checked by its own if. "0" to "7" give Group A to Group H, and "8" to
        // "12" give the knockout stages, so "9" shows Quarter Final. The codes are distinct, so at
        // most one branch runs. Any other code sets nothing, and the row keeps whatever label it
        // already had.
        if (match.getGroup().equalsIgnoreCase("0"))

        {
            holder.grouptxt.setText("Group A");

        }
        if (match.getGroup().equalsIgnoreCase("1"))

        {
            holder.grouptxt.setText("Group B");

        }
        if (match.getGroup().equalsIgnoreCase("2"))

        {
            holder.grouptxt.setText("Group C");

        }
        if (match.getGroup().equalsIgnoreCase("3"))

        {
            holder.grouptxt.setText("Group D");

        }
        if (match.getGroup().equalsIgnoreCase("4"))

        {
            holder.grouptxt.setText("Group E");

        }
        if (match.getGroup().equalsIgnoreCase("5"))

        {
            holder.grouptxt.setText("Group F");

        }
        if (match.getGroup().equalsIgnoreCase("6"))

        {
            holder.grouptxt.setText("Group G");

        }
        if (match.getGroup().equalsIgnoreCase("7"))

        {
            holder.grouptxt.setText("Group H");

        }
        if (match.getGroup().equalsIgnoreCase("8"))

        {
            holder.grouptxt.setText("Last 16");

        }
        if (match.getGroup().equalsIgnoreCase("9"))

        {
            holder.grouptxt.setText("Quarter Final");

        }
        if (match.getGroup().equalsIgnoreCase("10"))

        {
            holder.grouptxt.setText("Semi Final");

        }
        if (match.getGroup().equalsIgnoreCase("11"))

        {
            holder.grouptxt.setText("3rd/4th");

        }
        if (match.getGroup().equalsIgnoreCase("12"))

        {
            holder.grouptxt.setText("Final");

        }


        // Formatting of the raw date value is left to Utils.getStringDate.
        holder.matchdate_str.setText(Utils.getInstance().getStringDate((match.getD())));
    }

    @Override
    public int getItemCount() {
        return arrysinglematchhes.size();
    }

}
