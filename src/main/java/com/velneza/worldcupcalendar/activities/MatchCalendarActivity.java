/*
 * Shows a fixed match calendar in a RecyclerView: three group-stage match days, a knockouts
 * header, then one row for each knockout round. setData builds every row in a set order from
 * resource strings and literal date text, and onCreate hands the filled list to the adapter. It
 * also holds the group-stage fixtures as a JSON string constant, and it loads a banner ad unless
 * the user is pro.
 */
package com.velneza.worldcupcalendar.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velneza.worldcupcalendar.GetSet.MatchesDetail;
import com.velneza.worldcupcalendar.R;
import com.velneza.worldcupcalendar.adapter.MatchesCalenderAdapter;
import com.velneza.worldcupcalendar.utilss.PreferenceManager;
import com.velneza.worldcupcalendar.utilss.Utils;

import java.util.ArrayList;
import java.util.List;

public class MatchCalendarActivity extends Activity {

    private RecyclerView recycler_viewForGroupstages;
    /**
     * Row order here is display order; each row's type (Utils.group, Utils.header or
     * Utils.knockout) is set in setData.
     */
    private List<MatchesDetail> arryMatchesGroup;
    private MatchesCalenderAdapter matchesCalenderAdapter;
    private PreferenceManager preferenceManager;

    /**
     * The group-stage fixtures, keyed "0" to "7" with six matches per key, use the same fields as
     * the knockout JSON (d, hi, ai, r, v), and r is "-" in every entry. The keys stop just below
     * the "8" where the knockout keys begin. Each key's four team indices meet once in each of the
     * six possible pairings. For key "0" that gives 0-1, 2-3, 0-2, 3-1, 3-0 and 1-2. A d value
     * such as "201806141600+0000" reads as 14 Jun 2018 16:00 UTC.
     */
    String jsonStr = "{\"0\":" +
            "[" +

            "{\"d\":\"201806141600+0000\",\"hi\":\"0\",\"ai\":\"1\",\"r\":\"-\",\"v\":\"0\"}," + //14 jun
            "{\"d\":\"201806151300+0000\",\"hi\":\"2\",\"ai\":\"3\",\"r\":\"-\",\"v\":\"11\"}," +

            "{\"d\":\"201806191900+0000\",\"hi\":\"0\",\"ai\":\"2\",\"r\":\"-\",\"v\":\"2\"}," +

            "{\"d\":\"201806201600+0000\",\"hi\":\"3\",\"ai\":\"1\",\"r\":\"-\",\"v\":\"9\"}," + //20jun

            "{\"d\":\"201806251500+0000\",\"hi\":\"3\",\"ai\":\"0\",\"r\":\"-\",\"v\":\"6\"}," + //25 jun
            "{\"d\":\"201806251500+0000\",\"hi\":\"1\",\"ai\":\"2\",\"r\":\"-\",\"v\":\"7\"}" +

            "]," +


            "\"1\":" +
            "[" +

            "{\"d\":\"201806151600+0000\",\"hi\":\"6\",\"ai\":\"7\",\"r\":\"-\",\"v\":\"10\"}," + //15 Jun
            "{\"d\":\"201806151900+0000\",\"hi\":\"4\",\"ai\":\"5\",\"r\":\"-\",\"v\":\"2\"}," +

            "{\"d\":\"201806201300+0000\",\"hi\":\"4\",\"ai\":\"6\",\"r\":\"-\",\"v\":\"0\"}," + //20 jun
            "{\"d\":\"201806201900+0000\",\"hi\":\"7\",\"ai\":\"5\",\"r\":\"-\",\"v\":\"4\"}," +

            "{\"d\":\"201806251900+0000\",\"hi\":\"7\",\"ai\":\"4\",\"r\":\"-\",\"v\":\"8\"}," + //25 jun
            "{\"d\":\"201806251900+0000\",\"hi\":\"5\",\"ai\":\"6\",\"r\":\"-\",\"v\":\"3\"}" +

            "]," +

            "\"2\":" +
            "[" +

            "{\"d\":\"201806161100+0000\",\"hi\":\"8\",\"ai\":\"9\",\"r\":\"-\",\"v\":\"4\"}," +  //16 jun
            "{\"d\":\"201806161700+0000\",\"hi\":\"10\",\"ai\":\"11\",\"r\":\"-\",\"v\":\"8\"}," +

            "{\"d\":\"201806211300+0000\",\"hi\":\"11\",\"ai\":\"9\",\"r\":\"-\",\"v\":\"6\"}," + //21jun
            "{\"d\":\"201806211600+0000\",\"hi\":\"8\",\"ai\":\"10\",\"r\":\"-\",\"v\":\"11\"}," +

            "{\"d\":\"201806261500+0000\",\"hi\":\"11\",\"ai\":\"8\",\"r\":\"-\",\"v\":\"0\"}," + //26jun
            "{\"d\":\"201806261500+0000\",\"hi\":\"9\",\"ai\":\"10\",\"r\":\"-\",\"v\":\"10\"}" +

            "]," +

            "\"3\":" +
            "[" +

            "{\"d\":\"201806161400+0000\",\"hi\":\"12\",\"ai\":\"13\",\"r\":\"-\",\"v\":\"1\"}," + //16 jun
            "{\"d\":\"201806162000+0000\",\"hi\":\"14\",\"ai\":\"15\",\"r\":\"-\",\"v\":\"3\"}," +

            "{\"d\":\"201806211900+0000\",\"hi\":\"12\",\"ai\":\"14\",\"r\":\"-\",\"v\":\"5\"}," + // 21jun
            "{\"d\":\"201806221600+0000\",\"hi\":\"15\",\"ai\":\"13\",\"r\":\"-\",\"v\":\"7\"}," +

            "{\"d\":\"201806261900+0000\",\"hi\":\"15\",\"ai\":\"12\",\"r\":\"-\",\"v\":\"2\"}," + //26 jun
            "{\"d\":\"201806261900+0000\",\"hi\":\"13\",\"ai\":\"14\",\"r\":\"-\",\"v\":\"9\"}" +

            "]," +

            "\"4\":" +
            "[" +

            "{\"d\":\"201806171300+0000\",\"hi\":\"18\",\"ai\":\"19\",\"r\":\"-\",\"v\":\"6\"}," + //17 jun
            "{\"d\":\"201806171900+0000\",\"hi\":\"16\",\"ai\":\"17\",\"r\":\"-\",\"v\":\"9\"}," +

            "{\"d\":\"201806221300+0000\",\"hi\":\"16\",\"ai\":\"18\",\"r\":\"-\",\"v\":\"2\"}," + //22 jun
            "{\"d\":\"201806221900+0000\",\"hi\":\"19\",\"ai\":\"17\",\"r\":\"-\",\"v\":\"3\"}," +

            "{\"d\":\"201806271900+0000\",\"hi\":\"19\",\"ai\":\"16\",\"r\":\"-\",\"v\":\"1\"}," + //27jun
            "{\"d\":\"201806271900+0000\",\"hi\":\"17\",\"ai\":\"18\",\"r\":\"-\",\"v\":\"5\"}" +

            "]," +


            "\"5\":" +
            "[" +

            "{\"d\":\"201806171600+0000\",\"hi\":\"20\",\"ai\":\"21\",\"r\":\"-\",\"v\":\"0\"}," +
            "{\"d\":\"201806181300+0000\",\"hi\":\"22\",\"ai\":\"23\",\"r\":\"-\",\"v\":\"5\"}," +


            "{\"d\":\"201806231600+0000\",\"hi\":\"23\",\"ai\":\"21\",\"r\":\"-\",\"v\":\"9\"}," +
            "{\"d\":\"201806231900+0000\",\"hi\":\"20\",\"ai\":\"22\",\"r\":\"-\",\"v\":\"10\"}," +


            "{\"d\":\"201806271500+0000\",\"hi\":\"21\",\"ai\":\"22\",\"r\":\"-\",\"v\":\"11\"}," +
            "{\"d\":\"201806271500+0000\",\"hi\":\"23\",\"ai\":\"20\",\"r\":\"-\",\"v\":\"4\"}" +

            "]," +


            "\"6\":" +
            "[" +

            "{\"d\":\"201806181600+0000\",\"hi\":\"24\",\"ai\":\"25\",\"r\":\"-\",\"v\":\"10\"}," +
            "{\"d\":\"201806181900+0000\",\"hi\":\"26\",\"ai\":\"27\",\"r\":\"-\",\"v\":\"7\"}," +


            "{\"d\":\"201806231300+0000\",\"hi\":\"24\",\"ai\":\"26\",\"r\":\"-\",\"v\":\"1\"}," +
            "{\"d\":\"201806241300+0000\",\"hi\":\"27\",\"ai\":\"25\",\"r\":\"-\",\"v\":\"5\"}," +


            "{\"d\":\"201806281900+0000\",\"hi\":\"27\",\"ai\":\"24\",\"r\":\"-\",\"v\":\"8\"}," +
            "{\"d\":\"201806281900+0000\",\"hi\":\"25\",\"ai\":\"26\",\"r\":\"-\",\"v\":\"3\"}" +

            "]," +

            "\"7\":" +
            "[" +

            "{\"d\":\"201806191300+0000\",\"hi\":\"30\",\"ai\":\"31\",\"r\":\"-\",\"v\":\"8\"}," +
            "{\"d\":\"201806191600+0000\",\"hi\":\"28\",\"ai\":\"29\",\"r\":\"-\",\"v\":\"1\"}," +


            "{\"d\":\"201806241600+0000\",\"hi\":\"31\",\"ai\":\"29\",\"r\":\"-\",\"v\":\"11\"}," +
            "{\"d\":\"201806241900+0000\",\"hi\":\"28\",\"ai\":\"30\",\"r\":\"-\",\"v\":\"4\"}," +


            "{\"d\":\"201806281500+0000\",\"hi\":\"31\",\"ai\":\"28\",\"r\":\"-\",\"v\":\"7\"}," +
            "{\"d\":\"201806281500+0000\",\"hi\":\"29\",\"ai\":\"30\",\"r\":\"-\",\"v\":\"6\"}" +

            "]" +

            "}";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_calendar);

        // The list must exist before setData appends to it.
        arryMatchesGroup = new ArrayList<>();
        // setData runs before the adapter is created so that the adapter gets the complete list.
        setData();

        preferenceManager = new PreferenceManager(getApplicationContext());
        AdView mAdView = (AdView) findViewById(R.id.bannerView);

        // Pro users get the banner hidden instead of an ad request.
        if (!preferenceManager.getIsPro()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }

        recycler_viewForGroupstages = (RecyclerView) findViewById(R.id.recycler_viewForGroupstages);
        // The adapter and the layout manager use the application context rather than the activity.
        matchesCalenderAdapter = new MatchesCalenderAdapter(getApplicationContext(), arryMatchesGroup);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_viewForGroupstages.setLayoutManager(mLayoutManager);
        recycler_viewForGroupstages.setAdapter(matchesCalenderAdapter);

    }

    /**
     * Builds nine rows in a fixed order. Three group match days come first, each with a start and
     * end instant, then a header row, then five knockout rounds whose knocknoutid values run from
     * "8" to "12". The group and header rows also carry "8".
     */
    private void setData() {
        MatchesDetail obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_MATCHDAY_1));
        // The date text is for display. The start and end strings mark the day's limits, and the
        // end "18:59 +0100" is 17:59 UTC on 19 Jun.
        obj.setStrMatchDate("14 - 19 Jun 2018");
        obj.setStrStartdate("14 Jun 2018 00:00 +0000");
        obj.setStrenddate("19 Jun 2018 18:59 +0100");
        obj.setStrType(Utils.group);
        obj.setKnocknoutid("8");

        arryMatchesGroup.add(obj);

        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_MATCHDAY_2));
        obj.setStrMatchDate("19 - 24 Jun 2018");
        // Match day 2 starts at exactly the instant match day 1 ends. In jsonStr this falls
        // between the 16:00 and 19:00 UTC kickoffs on 19 Jun.
        obj.setStrStartdate("19 Jun 2018 18:59 +0100");
        obj.setStrenddate("24 Jun 2018 23:59 +0000");
        obj.setStrType(Utils.group);
        obj.setKnocknoutid("8");
        arryMatchesGroup.add(obj);

        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_MATCHDAY_3));
        obj.setStrMatchDate("25 - 28 Jun 2018");
        // Starts one minute after match day 2's end of 23:59 +0000 on 24 Jun.
        obj.setStrStartdate("25 Jun 2018 00:00 +0000");
        obj.setStrenddate("28 Jun 2018 23:59 +0000");
        obj.setStrType(Utils.group);
        obj.setKnocknoutid("8");
        arryMatchesGroup.add(obj);

        // Header row: it takes a title and empty date text, and no start or end is set.
        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_KNOCKOUTS));
        obj.setStrMatchDate("");
        obj.setStrType(Utils.header);
        obj.setKnocknoutid("8");
        arryMatchesGroup.add(obj);

        // Knockout rows set only the title and date text, with no start or end strings.
        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_POOL_RO16));
        obj.setStrMatchDate("30 Jun - 3 July 2018");
        obj.setStrType(Utils.knockout);
        obj.setKnocknoutid("8");
        arryMatchesGroup.add(obj);

        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.Quarter_Final));
        obj.setStrMatchDate("6 - 7 Jul 2018");
        obj.setStrType(Utils.knockout);
        // The ids "9" to "12" are the same strings KnockoutdetailActivity compares against its
        // "id" extra to choose a scroll position.
        obj.setKnocknoutid("9");
        arryMatchesGroup.add(obj);

        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.Semi_Final));
        obj.setStrMatchDate("10 - 11 Jul 2018");
        obj.setStrType(Utils.knockout);
        obj.setKnocknoutid("10");
        arryMatchesGroup.add(obj);

        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.TEAMDATA_POOL_THIRD));
        obj.setStrMatchDate("14 Jul 2018");
        obj.setStrType(Utils.knockout);
        obj.setKnocknoutid("11");
        arryMatchesGroup.add(obj);

        // The final row is the last one added and gets id "12", the same key as the final's array
        // in the knockout JSON.
        obj = new MatchesDetail();
        obj.setStrmatchDay(getResources().getString(R.string.Final));
        obj.setStrMatchDate("15 Jul 2018");
        obj.setKnocknoutid("12");
        obj.setStrType(Utils.knockout);
        arryMatchesGroup.add(obj);
    }
}
