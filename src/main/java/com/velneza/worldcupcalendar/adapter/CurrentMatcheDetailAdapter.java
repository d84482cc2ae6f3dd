/*
 * Shows a list of matches in a RecyclerView, one row per SingleMatchDetail. Each row gets a venue,
 * team names, flags, a result, a date and a stage label, each worked out through the Utils
 * singleton. The host Activity and the id of the team on screen are kept for the life of the
 * adapter. A flag click compares its team id with that current team; if they differ, it starts
 * CurrentTeamMatches for the clicked team and finishes the host, so tapping moves from one team's
 * list to another instead of stacking screens.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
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

public class CurrentMatcheDetailAdapter extends RecyclerView.Adapter<CurrentMatcheDetailAdapter.MyViewHolder> {
    /**
     * Read by position in onBindViewHolder and sized by getItemCount. The caller's list reference
     * is kept as given, so changes the caller makes show up only after it notifies the adapter.
     */
    private List<SingleMatchDetail> arrysinglematchhes;
    /**
     * This must be an Activity rather than a plain Context because the flag click handlers call
     * finish on it; it also supplies the string resources for the stage label.
     */
    private Activity context;
    /**
     * Id of the team whose matches are listed; a flag whose id equals this, ignoring case, does
     * nothing on click. It must not be null, since the click handlers call equalsIgnoreCase on it.
     */
    private String currentTeamstr;


    /**
     * Looks up the row's views once per inflated layout, so each bind only has to set values on
     * them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_result,stadiumName, matchdate_str,
                homeTeamtxt, awayTeamtxt, grouptxt;
        private RelativeLayout action_container;
        private ImageView flaghometeam,flagawayteam;

        public MyViewHolder(View view) {
            super(view);
            stadiumName = (TextView) view.findViewById(R.id.stadiumName);
            homeTeamtxt = (TextView) view.findViewById(R.id.homeTeamtxt);
            txt_result= (TextView) view.findViewById(R.id.txt_result);
            matchdate_str = (TextView) view.findViewById(R.id.matchdate_str);
            grouptxt = (TextView) view.findViewById(R.id.grouptxt);
            awayTeamtxt = (TextView) view.findViewById(R.id.awayTeamtxt);
            action_container =(RelativeLayout) view.findViewById(R.id.action_container);
            flaghometeam = (ImageView) view.findViewById(R.id.flaghometeam);
            flagawayteam = (ImageView) view.findViewById(R.id.flagawayteam);
        }
    }


    public CurrentMatcheDetailAdapter(Activity context, List<SingleMatchDetail> arrysinglematchhes,
                                      String currentTeamstr) {
        this.context = context;
        this.currentTeamstr = currentTeamstr;
        this.arrysinglematchhes = arrysinglematchhes;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.matchdetail_litem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Skips a position past the end of the list, for example when the list has shrunk before a
        // rebind; the row then keeps its old contents.
        if(position>=arrysinglematchhes.size()){
            return;
        }
         // Declared final so the click listeners below can capture it; each listener keeps the
         // match from this bind, not from whichever match the row shows later.
         final SingleMatchDetail match = arrysinglematchhes.get(position);
         holder.stadiumName.setText(Utils.getInstance().getVenues(match.getV()));

        // If the home id passes isAlphanumeric, the raw id is shown with the unknown-flag image
        // and a click handler left from an earlier bind of this row is removed.
        if(Utils.getInstance().isAlphanumeric(match.getHi())){
            holder.homeTeamtxt.setText(match.getHi());
            holder.flaghometeam.setImageResource(R.drawable.flag_unknown);
            holder.flaghometeam.setOnClickListener(null);
        }else {
            holder.homeTeamtxt.setText(Utils.getInstance().getShortTeamName(match.getHi()));
            holder.flaghometeam.setImageResource(Utils.getInstance().getFlag(match.getHi()));
            // A new listener is set on every bind and replaces the one from the row's previous
            // match, so a recycled row opens the team it now shows.
            holder.flaghometeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     // Clicking the flag of the team already listed does nothing; e.g. on the list
                     // for team id "abc", a home id of "ABC" matches and the click is ignored.
                     if (!currentTeamstr.equalsIgnoreCase(match.getHi())) {
                        // The clicked team's id travels in the "team" extra, with
                        // FLAG_ACTIVITY_NEW_TASK set on the intent.
                        context.startActivity(new Intent(context, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", match.getHi()));
                        // Finishing the host after starting the new screen replaces the current
                        // team's list instead of leaving it on the back stack.
                        context.finish();
                    }
                }
            });
        }

        // The away side follows the same rules as the home side, using the id from getAi.
        if(Utils.getInstance().isAlphanumeric(match.getAi())){
            holder.flagawayteam.setImageResource(R.drawable.flag_unknown);
            holder.awayTeamtxt.setText(match.getAi());
            holder.flagawayteam.setOnClickListener(null);
        }else {
            holder.awayTeamtxt.setText(Utils.getInstance().getShortTeamName(match.getAi()));
            holder.flagawayteam.setImageResource(Utils.getInstance().getFlag(match.getAi()));
            holder.flagawayteam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     if (!currentTeamstr.equalsIgnoreCase(match.getAi())) {
                        context.startActivity(new Intent(context, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", match.getAi()));
                        context.finish();
                    }
                }
            });
        }
        // The result text is shown exactly as stored, with no formatting.
        holder.txt_result.setText(match.getR());
        holder.matchdate_str.setText(Utils.getInstance().getStringDate(match.getD()));


        // The group code picks the stage label: "0" to "7" give Group_A to Group_H, "8" Last_16,
        // "9" Quarter_Final, "10" Semi_Final, "11" trd4th and "12" Final. Every test runs, but the
        // codes differ, so at most one matches. A code outside this set sets no text, and the row
        // keeps the label from its previous bind. getGroup must not return null.
        if (match.getGroup().equalsIgnoreCase("0")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_A));
        }
        if (match.getGroup().equalsIgnoreCase("1")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_B));
        }
        if (match.getGroup().equalsIgnoreCase("2")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_C));
        }
        if (match.getGroup().equalsIgnoreCase("3")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_D));
        }
        if (match.getGroup().equalsIgnoreCase("4")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_E));
        }
        if (match.getGroup().equalsIgnoreCase("5")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_F));
        }

        if (match.getGroup().equalsIgnoreCase("6")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_G));
        }

        if (match.getGroup().equalsIgnoreCase("7")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Group_H));
        }
        if (match.getGroup().equalsIgnoreCase("8")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Last_16));
        }

        if (match.getGroup().equalsIgnoreCase("9")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Quarter_Final));
        }
        if (match.getGroup().equalsIgnoreCase("10")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Semi_Final));
        }
        if (match.getGroup().equalsIgnoreCase("11")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.trd4th));
        }
        if (match.getGroup().equalsIgnoreCase("12")) {
            holder.grouptxt.setText(context.getResources().getString(R.string.Final));
        }

    }

    @Override
    public int getItemCount() {
        // The row count is exactly the list size, with no extra header or footer rows.
        return arrysinglematchhes.size();
    }
}
