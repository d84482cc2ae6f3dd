/*
 * Feeds a sticky-header list in which each row shows a group standings table of exactly four teams
 * taken from one ResultPointDetail, and the row's header text comes from the same entry's header
 * name. getCount and the header methods read the shared list by position, while getView builds the
 * row, fills each team's line from the first four PointsDetail entries and wires the taps. Tapping
 * a team line starts CurrentTeamMatches for that team's id, and tapping the pool container starts
 * PoolMatchesActivity with the row position. Header grouping relies on getHeaderId, so rows whose
 * header names end in the same character sit under one sticky header.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.worldcupcalendar.GetSet.PointsDetail;
import com.velneza.worldcupcalendar.GetSet.ResultPointDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.CurrentTeamMatches;
import com.velneza.worldcupcalendar.activities.PoolMatchesActivity;
import com.velneza.worldcupcalendar.utilss.RegularTextView;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ResultsGroupPointsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Serves as the Context for inflating views and reading resources, and it starts every
     * activity launched from this adapter.
     */
    Activity activity;

    private LayoutInflater inflater = null;

    /**
     * Backing list shared by every method: a position is both the row index and the header lookup
     * index, and the list's size sets the row count.
     */
    List<ResultPointDetail> arryREsultsposints;

    /**
     * The inflater is fetched once here from the activity's system service and reused by both
     * getHeaderView and getView.
     */
    public ResultsGroupPointsAdapter(Activity MainActivity, List<ResultPointDetail> arryREsultsposints) {
        activity = MainActivity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arryREsultsposints = arryREsultsposints;

    }

    public int getCount() {

        return arryREsultsposints.size();

    }

    /**
     * Returns the position itself rather than the list element, so callers get an Integer equal to
     * instanceIndex.
     */
    public Object getItem(int instanceIndex) {
        return instanceIndex;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Cached on the header view's tag so that rebinding a recycled header skips findViewById.
     */
    class HeaderViewHolder {
        TextView text;
    }


    @Override
    public View getHeaderView(final int instanceIndex, View headerConvertView, ViewGroup viewGroup) {
        View header = null;
        HeaderViewHolder holder;


        // A null convert view means no recycled header exists yet, so one is inflated and tagged.
        // Otherwise the tag is read back, which works because every header view handed out was
        // created and tagged by this branch.
        if (headerConvertView == null) {
            holder = new HeaderViewHolder();
            header = inflater.inflate(R.layout.header, viewGroup, false);
            holder.text = (TextView) header.findViewById(R.id.header_text);
            header.setTag(holder);
        } else {
            holder = (HeaderViewHolder) headerConvertView.getTag();
            header = headerConvertView;
        }
        // Concatenating with an empty string turns a null header name into the text "null" instead
        // of passing null to setText.
        String headerName = "" + arryREsultsposints.get(instanceIndex).getStrheadername();
        holder.text.setText(headerName);

        return header;
    }

    @Override
    public long getHeaderId(int position) {
        //return the last character of the header name as ID because this is what headers are based upon
        StringBuffer b = new StringBuffer(arryREsultsposints.get(position).getStrheadername());

        // Reversing the name and taking its first character yields the name's last character,
        // widened to a long. For a name such as "Group A" the ID is 'A', which is 65, so two rows
        // whose names end in the same character share one header.
        return b.reverse().subSequence(0, 1).charAt(0);
    }

    /**
     * Holds one reference per cell of the four-team table. Fields without a suffix belong to the
     * first team (list index 0), and suffixes 1 to 3 belong to the following teams in order.
     */
    public class Holder {
        //for points 0 position
        private TextView txt_team, p, w, l, d, inc, dec, pts, inc_dec;

        private TextView txt_team1, p1, w1, l1, d1, inc1, dec1, pts1, inc_dec1;
        private TextView txt_team2, p2, w2, l2, d2, inc2, dec2, pts2, inc_dec2;
        private TextView txt_team3, p3, w3, l3, d3, inc3, dec3, pts3, inc_dec3;
        private RelativeLayout conatiner_for_pool;
        private LinearLayout team_container, team_container1, team_container2, team_container3;
        private RegularTextView arrow_textView;

        private ImageView flag, flag1, flag2, flag3;
    }

    /**
     * Inflates a new row on every call without reusing the passed view or a tag, then looks up
     * every cell into a fresh Holder. As a result, the row's state lives only in that Holder and
     * in the click listeners set below.
     */
    public View getView(final int instanceIndex, View view, ViewGroup viewGroup) {
        Log.e("Deep", "getView: Pos:" + instanceIndex);
        final Holder holder = new Holder();
        view = inflater.inflate(R.layout.resultspoints_singleitem, null);

        holder.txt_team = (TextView) view.findViewById(R.id.txt_team);
        holder.txt_team1 = (TextView) view.findViewById(R.id.txt_team1);
        holder.txt_team2 = (TextView) view.findViewById(R.id.txt_team2);
        holder.txt_team3 = (TextView) view.findViewById(R.id.txt_team3);
        holder.conatiner_for_pool = (RelativeLayout) view.findViewById(R.id.conatiner_for_pool);
        holder.team_container3 = (LinearLayout) view.findViewById(R.id.team_container3);
        holder.team_container2 = (LinearLayout) view.findViewById(R.id.team_container2);
        holder.team_container1 = (LinearLayout) view.findViewById(R.id.team_container1);
        holder.team_container = (LinearLayout) view.findViewById(R.id.team_container);
        holder.arrow_textView = (RegularTextView) view.findViewById(R.id.arrow_textView);
        holder.p = (TextView) view.findViewById(R.id.p);
        holder.p1 = (TextView) view.findViewById(R.id.p1);
        holder.p2 = (TextView) view.findViewById(R.id.p2);
        holder.p3 = (TextView) view.findViewById(R.id.p3);

        holder.flag = (ImageView) view.findViewById(R.id.flag);
        holder.flag1 = (ImageView) view.findViewById(R.id.flag1);
        holder.flag2 = (ImageView) view.findViewById(R.id.flag2);
        holder.flag3 = (ImageView) view.findViewById(R.id.flag3);

        holder.w = (TextView) view.findViewById(R.id.w);
        holder.w1 = (TextView) view.findViewById(R.id.w1);
        holder.w2 = (TextView) view.findViewById(R.id.w2);
        holder.w3 = (TextView) view.findViewById(R.id.w3);

        holder.l = (TextView) view.findViewById(R.id.l);
        holder.l1 = (TextView) view.findViewById(R.id.l1);
        holder.l2 = (TextView) view.findViewById(R.id.l2);
        holder.l3 = (TextView) view.findViewById(R.id.l3);

        holder.d = (TextView) view.findViewById(R.id.d);
        holder.d1 = (TextView) view.findViewById(R.id.d1);
        holder.d2 = (TextView) view.findViewById(R.id.d2);
        holder.d3 = (TextView) view.findViewById(R.id.d3);

        holder.inc = (TextView) view.findViewById(R.id.inc);
        holder.inc1 = (TextView) view.findViewById(R.id.inc1);
        holder.inc2 = (TextView) view.findViewById(R.id.inc2);
        holder.inc3 = (TextView) view.findViewById(R.id.inc3);

        holder.dec = (TextView) view.findViewById(R.id.dec);
        holder.dec1 = (TextView) view.findViewById(R.id.dec1);
        holder.dec2 = (TextView) view.findViewById(R.id.dec2);
        holder.dec3 = (TextView) view.findViewById(R.id.dec3);

        holder.inc_dec = (TextView) view.findViewById(R.id.inc_dec);
        holder.inc_dec1 = (TextView) view.findViewById(R.id.inc_dec1);
        holder.inc_dec2 = (TextView) view.findViewById(R.id.inc_dec2);
        holder.inc_dec3 = (TextView) view.findViewById(R.id.inc_dec3);

        holder.pts = (TextView) view.findViewById(R.id.pts);
        holder.pts1 = (TextView) view.findViewById(R.id.pts1);
        holder.pts2 = (TextView) view.findViewById(R.id.pts2);
        holder.pts3 = (TextView) view.findViewById(R.id.pts3);

        // A position past the list end gets the freshly inflated layout back unfilled and with no
        // listeners.
        if (instanceIndex < arryREsultsposints.size()) {
            final ResultPointDetail select = arryREsultsposints.get(instanceIndex);

            // Each row needs at least four PointsDetail entries, because a shorter list makes
            // get(1) to get(3) throw IndexOutOfBoundsException. Entries beyond the fourth are
            // never shown.
            PointsDetail pointsdetail = select.getArrPoint().get(0);
            PointsDetail pointsdetail1 = select.getArrPoint().get(1);
            PointsDetail pointsdetail2 = select.getArrPoint().get(2);
            PointsDetail pointsdetail3 = select.getArrPoint().get(3);

            String s = "" + select.getStrheadername();

            // The header name is inserted as the format argument of the STANDINGS_VIEWPOOLMATCHES
            // string resource.
            holder.arrow_textView.setText(activity.getResources().getString(R.string.STANDINGS_VIEWPOOLMATCHES, s));

            // The team name and the flag resource are both looked up from the team id through the
            // Utils singleton. The other cells copy the entry's strings directly, with F shown in
            // the inc cell, A in dec and Pd in inc_dec.
            holder.txt_team.setText(Utils.getInstance().getShortTeamName(pointsdetail.getId()));
            holder.p.setText(pointsdetail.getP());
            holder.w.setText(pointsdetail.getW());
            holder.l.setText(pointsdetail.getL());
            holder.d.setText(pointsdetail.getD());
            holder.inc.setText(pointsdetail.getF());
            holder.dec.setText(pointsdetail.getA());
            holder.inc_dec.setText(pointsdetail.getPd());
            holder.pts.setText(pointsdetail.getPts());
            holder.flag.setImageResource(Utils.getInstance().getFlag(pointsdetail.getId()));

            holder.txt_team1.setText(Utils.getInstance().getShortTeamName(pointsdetail1.getId()));
            holder.p1.setText(pointsdetail1.getP());
            holder.w1.setText(pointsdetail1.getW());
            holder.l1.setText(pointsdetail1.getL());
            holder.d1.setText(pointsdetail1.getD());
            holder.inc1.setText(pointsdetail1.getF());
            holder.dec1.setText(pointsdetail1.getA());
            holder.inc_dec1.setText(pointsdetail1.getPd());
            holder.pts1.setText(pointsdetail1.getPts());
            holder.flag1.setImageResource(Utils.getInstance().getFlag(pointsdetail1.getId()));


            holder.txt_team2.setText(Utils.getInstance().getShortTeamName(pointsdetail2.getId()));
            holder.p2.setText(pointsdetail2.getP());
            holder.w2.setText(pointsdetail2.getW());
            holder.l2.setText(pointsdetail2.getL());
            holder.d2.setText(pointsdetail2.getD());
            holder.inc2.setText(pointsdetail2.getF());
            holder.dec2.setText(pointsdetail2.getA());
            holder.inc_dec2.setText(pointsdetail2.getPd());
            holder.pts2.setText(pointsdetail2.getPts());
            holder.flag2.setImageResource(Utils.getInstance().getFlag(pointsdetail2.getId()));


            holder.txt_team3.setText(Utils.getInstance().getShortTeamName(pointsdetail3.getId()));
            holder.p3.setText(pointsdetail3.getP());
            holder.w3.setText(pointsdetail3.getW());
            holder.l3.setText(pointsdetail3.getL());
            holder.d3.setText(pointsdetail3.getD());
            holder.inc3.setText(pointsdetail3.getF());
            holder.dec3.setText(pointsdetail3.getA());
            holder.inc_dec3.setText(pointsdetail3.getPd());
            holder.pts3.setText(pointsdetail3.getPts());
            holder.flag3.setImageResource(Utils.getInstance().getFlag(pointsdetail3.getId()));


            // Each team container captures its own PointsDetail, so team_container3 opens the
            // fourth team and team_container opens the first. The id is sent under the "team"
            // extra.
            holder.team_container3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("team", pointsdetail3.getId()));


                }
            });


            holder.team_container2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("team", pointsdetail2.getId()));


                }
            });


            holder.team_container1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("team", pointsdetail1.getId()));


                }
            });


            holder.team_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("team", pointsdetail.getId()));


                }
            });

            //  note: the row position is passed as the pool id
            holder.conatiner_for_pool.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The position is sent as a String under "id", so the receiving activity must
                    // read it as a string; for the third row (position 2) the extra is "2".
                    activity.startActivity(new Intent(activity, PoolMatchesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("id", String.valueOf(instanceIndex)));

                }
            });

        }

        return view;
    }

}
