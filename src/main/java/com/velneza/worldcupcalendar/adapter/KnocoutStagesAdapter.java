/*
 * Supplies rows and sticky section headers for a list of knockout matches, reading the list passed
 * to the constructor on every call. The sticky-header list groups rows with getHeaderId, draws
 * each group's title with getHeaderView, and draws each match row with getView. A row shows the
 * venue, both teams with flags, the result, the stage text and the date, all looked up through
 * Utils. Tapping a known team's flag opens CurrentTeamMatches for that team and finishes the
 * hosting activity.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.worldcupcalendar.GetSet.SingleMatchDetailKnocOuts;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.CurrentTeamMatches;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class KnocoutStagesAdapter extends BaseAdapter implements
        StickyListHeadersAdapter {
    /**
     * Obtained once in the constructor and reused for every header and row inflation.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; the count, header names and rows are all read from it at call
     * time.
     */
    List<SingleMatchDetailKnocOuts> arryofKnocoutmatches;
    Activity activity;

    public KnocoutStagesAdapter(Activity activity,
                                List<SingleMatchDetailKnocOuts> arryofKnocoutmatches) {
        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.arryofKnocoutmatches = arryofKnocoutmatches;
    }

    @Override
    public int getCount() {

        return arryofKnocoutmatches.size();
    }

    /**
     * Returns the position itself rather than the match, so callers who need the match must index
     * the list.
     */
    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * A recycled header view keeps its TextView in the view's tag, so findViewById runs only when
     * a header is first inflated.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.header_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        // Concatenating with an empty string shows a null header name as the text "null" instead
        // of throwing.
        String headerName = "" + arryofKnocoutmatches.get(position).getStrHeadername();
        holder.text.setText(headerName);
        return convertView;
    }

    /**
     * The id is the character code of the header name's first character, so "Final" gives 70
     * ('F'). Adjacent rows whose header names start with the same character share one sticky
     * header. An empty header name makes subSequence throw.
     */
    @Override
    public long getHeaderId(int position) {
        return arryofKnocoutmatches.get(position).getStrHeadername().subSequence(0, 1).charAt(0);

    }

    public class Holder {
        public TextView stadiumName;
        public TextView homeTeamtxt;
        public TextView txt_result;
        public TextView matchdate_str;
        public TextView grouptxt;
        public TextView awayTeamtxt;
        private RelativeLayout action_container;
        private ImageView flaghometeam;
        private ImageView flagawayteam;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no listener or image from an
     * earlier match carries over to this row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.matchdetail_litem, null);
        if (position > arryofKnocoutmatches.size()) {
            return rowView;
        }
        final SingleMatchDetailKnocOuts match = arryofKnocoutmatches.get(position);
        holder.stadiumName = (TextView) rowView.findViewById(R.id.stadiumName);
        holder.grouptxt = (TextView) rowView.findViewById(R.id.grouptxt);
        holder.homeTeamtxt = (TextView) rowView
                .findViewById(R.id.homeTeamtxt);
        holder.grouptxt = (TextView) rowView.findViewById(R.id.grouptxt);
        holder.txt_result = (TextView) rowView.findViewById(R.id.txt_result);
        holder.grouptxt = (TextView) rowView
                .findViewById(R.id.grouptxt);
        holder.matchdate_str = (TextView) rowView
                .findViewById(R.id.matchdate_str);
        holder.awayTeamtxt = (TextView) rowView.findViewById(R.id.awayTeamtxt);
        holder.action_container = (RelativeLayout) rowView
                .findViewById(R.id.action_container);
        holder.flaghometeam = (ImageView) rowView
                .findViewById(R.id.flaghometeam);

        holder.flagawayteam = (ImageView) rowView
                .findViewById(R.id.flagawayteam);

        holder.stadiumName.setText(Utils.getInstance().getVenues(
                match.getV()));
        // When Utils.isAlphanumeric accepts the home value, it is shown unchanged with the unknown
        // flag and no click handler. Otherwise the short name and the team flag are shown, and the
        // flag becomes clickable.
        if (Utils.getInstance().isAlphanumeric(match.getHi())) {
            holder.homeTeamtxt.setText(match.getHi());
            holder.flaghometeam.setImageResource(R.drawable.flag_unknown);
        } else {
            holder.homeTeamtxt.setText(Utils.getInstance()
                    .getShortTeamName(match.getHi()));
            holder.flaghometeam.setImageResource(Utils.getInstance()
                    .getFlag(match.getHi()));
            holder.flaghometeam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The raw home value, not the short name, is sent as the "team" extra.
                    // Finishing this activity afterwards means Back from the team screen does not
                    // return to this list.
                    activity
                            .startActivity(
                                    new Intent(activity, CurrentTeamMatches.class)
                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team",
                                            match.getHi()));
                    activity.finish();

                }
            });
        }

        // The away side follows the same rule as the home side.
        if (Utils.getInstance().isAlphanumeric(match.getAi())) {
            holder.flagawayteam.setImageResource(R.drawable.flag_unknown);
            holder.awayTeamtxt.setText(match.getAi());
        } else {
            holder.awayTeamtxt.setText(Utils.getInstance()
                    .getShortTeamName(match.getAi()));

            holder.flagawayteam.setImageResource(Utils.getInstance()
                    .getFlag(match.getAi()));

            holder.flagawayteam.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    activity.startActivity(
                            new Intent(activity, CurrentTeamMatches.class)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .putExtra("team", match.getAi()));
                    activity.finish();

                }
            });
        }
        holder.txt_result.setText(match.getR());


        // The stage text is shown exactly as stored, whereas MatcheDetailAdapter maps group codes
        // to labels.
        holder.grouptxt
                .setText(match.getGroup());


        // Formatting of the raw date value is left to Utils.getStringDate.
        holder.matchdate_str.setText(Utils.getInstance().getStringDate((match.getD())));

        return rowView;
    }

    class HeaderViewHolder {
        TextView text;
    }

}
