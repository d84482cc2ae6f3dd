/*
 * Binds a group standings card in the sticky-header list. Each ResultPointDetail has a header name
 * and a list of PointsDetail rows; the first four rows fill four fixed lines of the card with a
 * short team name, a flag and the columns p, w, l, d, inc, dec, inc_dec and pts. Tapping a team
 * line opens CurrentTeamMatches for that team. Tapping the pool area opens PoolMatchesActivity
 * with the bound position as its id. The data comes from the constructor's list, read by position,
 * and the Activity passed in supplies resources and starts both screens.
 */
package com.velneza.worldcupcalendar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velneza.worldcupcalendar.GetSet.PointsDetail;
import com.velneza.worldcupcalendar.GetSet.ResultPointDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.activities.CurrentTeamMatches;
import com.velneza.worldcupcalendar.activities.PoolMatchesActivity;
import com.velneza.worldcupcalendar.stickyheaderview_rv.adapter.StickyHeaderViewAdapter;
import com.velneza.worldcupcalendar.stickyheaderview_rv.adapter.ViewBinder;
import com.velneza.worldcupcalendar.utilss.RegularTextView;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.List;

public class GroupMatchesViewBinder extends ViewBinder<ResultPointDetail, GroupMatchesViewBinder.ViewHolder> {
    /**
     * Indexed by the position that bindView receives, so its order must match the order of items
     * in the sticky adapter; the entity argument is not read.
     */
    List<ResultPointDetail> arryREsultsposints;
    /**
     * An Activity is needed for getResources and for the startActivity calls in the click
     * handlers.
     */
    Activity activity;
    private LayoutInflater inflater;


    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    /**
     * The list reference is kept as given, so later changes to it appear the next time a card is
     * bound.
     */
    public GroupMatchesViewBinder(Activity activity, List<ResultPointDetail> arryREsultsposints) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.arryREsultsposints = arryREsultsposints;
    }

    @Override
    public int getItemLayoutId(StickyHeaderViewAdapter stickyHeaderViewAdapter) {

        return R.layout.resultspoints_singleitem;
    }


    @Override
    public void bindView(StickyHeaderViewAdapter stickyHeaderViewAdapter, ViewHolder viewHolder, final int position, ResultPointDetail entity) {
        // Reads from the constructor's list rather than the entity; e.g. binding position 2 shows
        // arryREsultsposints.get(2).
        final ResultPointDetail resultPointDetail = arryREsultsposints.get(position);

        // Each group needs at least four point rows: fewer throws IndexOutOfBoundsException, and
        // rows beyond the fourth are not shown. Row order is display order, with row 0 on the top
        // line.
        final PointsDetail stamd1 = resultPointDetail.getArrPoint().get(0);
        final PointsDetail stamd2 = resultPointDetail.getArrPoint().get(1);
        final PointsDetail stamd3 = resultPointDetail.getArrPoint().get(2);
        final PointsDetail stamd4 = resultPointDetail.getArrPoint().get(3);
        // Appending an empty string makes a null header name show as the text "null" instead of
        // failing.
        String groupName = resultPointDetail.getStrheadername() + "";
        // The group name fills the placeholder in the STANDINGS_VIEWPOOLMATCHES format string.
        viewHolder.arrow_textView.setText(activity.getResources().getString(R.string.STANDINGS_VIEWPOOLMATCHES, groupName));

        // Line one takes row 0: Utils turns the id into a short name and a flag resource, and each
        // column value is set straight from the row's getters.
        viewHolder.txt_team.setText(Utils.getInstance().getShortTeamName(stamd1.getId()));
        viewHolder.p.setText(stamd1.getP());
        viewHolder.w.setText(stamd1.getW());
        viewHolder.l.setText(stamd1.getL());
        viewHolder.d.setText(stamd1.getD());
        viewHolder.inc.setText(stamd1.getF());
        viewHolder.dec.setText(stamd1.getA());
        viewHolder.inc_dec.setText(stamd1.getPd());
        viewHolder.pts.setText(stamd1.getPts());
        viewHolder.flag.setImageResource(Utils.getInstance().getFlag(stamd1.getId()));

        // Lines two to four repeat this for rows 1, 2 and 3, using the views suffixed 1, 2 and 3.
        viewHolder.txt_team1.setText(Utils.getInstance().getShortTeamName(stamd2.getId()));
        viewHolder.p1.setText(stamd2.getP());
        viewHolder.w1.setText(stamd2.getW());
        viewHolder.l1.setText(stamd2.getL());
        viewHolder.d1.setText(stamd2.getD());
        viewHolder.inc1.setText(stamd2.getF());
        viewHolder.dec1.setText(stamd2.getA());
        viewHolder.inc_dec1.setText(stamd2.getPd());
        viewHolder.pts1.setText(stamd2.getPts());
        viewHolder.flag1.setImageResource(Utils.getInstance().getFlag(stamd2.getId()));

        viewHolder.txt_team2.setText(Utils.getInstance().getShortTeamName(stamd3.getId()));
        viewHolder.p2.setText(stamd3.getP());
        viewHolder.w2.setText(stamd3.getW());
        viewHolder.l2.setText(stamd3.getL());
        viewHolder.d2.setText(stamd3.getD());
        viewHolder.inc2.setText(stamd3.getF());
        viewHolder.dec2.setText(stamd3.getA());
        viewHolder.inc_dec2.setText(stamd3.getPd());
        viewHolder.pts2.setText(stamd3.getPts());
        viewHolder.flag2.setImageResource(Utils.getInstance().getFlag(stamd3.getId()));

        viewHolder.txt_team3.setText(Utils.getInstance().getShortTeamName(stamd4.getId()));
        viewHolder.p3.setText(stamd4.getP());
        viewHolder.w3.setText(stamd4.getW());
        viewHolder.l3.setText(stamd4.getL());
        viewHolder.d3.setText(stamd4.getD());
        viewHolder.inc3.setText(stamd4.getF());
        viewHolder.dec3.setText(stamd4.getA());
        viewHolder.inc_dec3.setText(stamd4.getPd());
        viewHolder.pts3.setText(stamd4.getPts());
        viewHolder.flag3.setImageResource(Utils.getInstance().getFlag(stamd4.getId()));

        // Each team line gets a new listener on every bind, capturing this bind's row, so a
        // recycled card opens the team it now shows. The containers are numbered like the text
        // views, so team_container3 goes with row 3 and team_container with row 0.
        viewHolder.team_container3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The team id travels in the "team" extra with FLAG_ACTIVITY_NEW_TASK set. The
                // host is not finished, so the team screen opens on top of the standings.
                activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", stamd4.getId()));
            }
        });

        viewHolder.team_container2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", stamd3.getId()));
            }
        });

        viewHolder.team_container1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", stamd2.getId()));
            }
        });

        viewHolder.team_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, CurrentTeamMatches.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("team", stamd1.getId()));
            }
        });

        // The pool area sends the bound position as text; e.g. position 3 gives the "id" extra
        // "3". The position parameter is final so that this listener can capture it.
        viewHolder.conatiner_for_pool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity, PoolMatchesActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("id", String.valueOf(position)));
            }
        });


    }



    /**
     * Holds the card's views, looked up once per inflation. Fields with no suffix belong to line
     * one (row 0), and suffixes 1 to 3 belong to the later lines.
     */
    static class ViewHolder extends ViewBinder.ViewHolder {


        private TextView txt_team, txt_team1, txt_team2, txt_team3;
        private RelativeLayout conatiner_for_pool;
        private TextView p, p1, p2, p3;
        private ImageView flag, flag1, flag2, flag3;
        private TextView w, w1, w2, w3;
        private LinearLayout team_container3, team_container2, team_container1, team_container;
        private TextView l, l1, l2, l3;
        private TextView d, d1, d2, d3;
        private TextView inc, inc1, inc2, inc3;
        private TextView dec, dec1, dec2, dec3;
        private TextView inc_dec, inc_dec1, inc_dec2, inc_dec3;
        private TextView pts, pts1, pts2, pts3;
        private RegularTextView arrow_textView;

        public ViewHolder(View itemView) {
            super(itemView);


            txt_team = (TextView) itemView.findViewById(R.id.txt_team);
            txt_team1 = (TextView) itemView.findViewById(R.id.txt_team1);
            txt_team2 = (TextView) itemView.findViewById(R.id.txt_team2);
            txt_team3 = (TextView) itemView.findViewById(R.id.txt_team3);
            conatiner_for_pool = (RelativeLayout) itemView.findViewById(R.id.conatiner_for_pool);
            team_container3 = (LinearLayout) itemView.findViewById(R.id.team_container3);
            team_container2 = (LinearLayout) itemView.findViewById(R.id.team_container2);
            team_container1 = (LinearLayout) itemView.findViewById(R.id.team_container1);
            team_container = (LinearLayout) itemView.findViewById(R.id.team_container);

            // The cast requires the layout to use RegularTextView for this id; any other view type
            // fails the cast when the holder is created.
            arrow_textView = (RegularTextView) itemView.findViewById(R.id.arrow_textView);

            p = (TextView) itemView.findViewById(R.id.p);
            p1 = (TextView) itemView.findViewById(R.id.p1);
            p2 = (TextView) itemView.findViewById(R.id.p2);
            p3 = (TextView) itemView.findViewById(R.id.p3);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            flag1 = (ImageView) itemView.findViewById(R.id.flag1);
            flag2 = (ImageView) itemView.findViewById(R.id.flag2);
            flag3 = (ImageView) itemView.findViewById(R.id.flag3);
            w = (TextView) itemView.findViewById(R.id.w);
            w1 = (TextView) itemView.findViewById(R.id.w1);
            w2 = (TextView) itemView.findViewById(R.id.w2);
            w3 = (TextView) itemView.findViewById(R.id.w3);
            l = (TextView) itemView.findViewById(R.id.l);
            l1 = (TextView) itemView.findViewById(R.id.l1);
            l2 = (TextView) itemView.findViewById(R.id.l2);
            l3 = (TextView) itemView.findViewById(R.id.l3);
            d = (TextView) itemView.findViewById(R.id.d);
            d1 = (TextView) itemView.findViewById(R.id.d1);
            d2 = (TextView) itemView.findViewById(R.id.d2);
            d3 = (TextView) itemView.findViewById(R.id.d3);
            inc = (TextView) itemView.findViewById(R.id.inc);
            inc1 = (TextView) itemView.findViewById(R.id.inc1);
            inc2 = (TextView) itemView.findViewById(R.id.inc2);
            inc3 = (TextView) itemView.findViewById(R.id.inc3);
            dec = (TextView) itemView.findViewById(R.id.dec);
            dec1 = (TextView) itemView.findViewById(R.id.dec1);
            dec2 = (TextView) itemView.findViewById(R.id.dec2);
            dec3 = (TextView) itemView.findViewById(R.id.dec3);
            inc_dec = (TextView) itemView.findViewById(R.id.inc_dec);
            inc_dec1 = (TextView) itemView.findViewById(R.id.inc_dec1);
            inc_dec2 = (TextView) itemView.findViewById(R.id.inc_dec2);
            inc_dec3 = (TextView) itemView.findViewById(R.id.inc_dec3);
            pts = (TextView) itemView.findViewById(R.id.pts);
            pts1 = (TextView) itemView.findViewById(R.id.pts1);
            pts2 = (TextView) itemView.findViewById(R.id.pts2);
            pts3 = (TextView) itemView.findViewById(R.id.pts3);
        }


    }
}
