/*
 * Inflates two tab labels and a frame, then shows the standings tab first. Each tab click restyles
 * both labels and replaces the child fragment in calendar_frame with a new instance. The child
 * fragment manager ties the inner fragment to this fragment's lifecycle.
 */
package com.velneza.worldcupcalendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velneza.worldcupcalendar.R;

/**
 * Home's first tab. Two tab labels switch the child fragment below them between the group
 * standings and the knockout stages.
 */
public class CalendarFragment extends Fragment {

    /**
     * Kept as fields so both show methods can restyle the two labels together.
     */
    private TextView standingsTab;
    private TextView knockoutsTab;

    public CalendarFragment() {
    }

    public static CalendarFragment newInstance() {
        CalendarFragment fragment = new CalendarFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        standingsTab = view.findViewById(R.id.standingsTab);
        knockoutsTab = view.findViewById(R.id.knockoutsTab);
        standingsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStandings();
            }
        });
        knockoutsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKnockouts();
            }
        });
        // Standings is the default each time the view is created, which also sets the first tab
        // styling.
        showStandings();
        return view;
    }

    /**
     * The selected tab gets its green background and white text, the other one none and black.
     */
    private void showStandings() {
        standingsTab.setBackground(getResources().getDrawable(R.drawable.teams_tab_green_left));
        knockoutsTab.setBackground(null);
        standingsTab.setTextColor(getResources().getColor(R.color.white));
        knockoutsTab.setTextColor(getResources().getColor(R.color.black));
        // replace removes whatever sits in calendar_frame and adds a new GroupPointsFragment, even
        // when standings were already shown, so tapping the selected tab reloads it. commit is
        // carried out later, not immediately.
        getChildFragmentManager().beginTransaction().replace(R.id.calendar_frame, GroupPointsFragment.newInstance()).commit();
    }

    /**
     * Mirrors showStandings: the right-hand green background goes to the knockouts label, and
     * KnockoutStagesFragment fills the frame.
     */
    private void showKnockouts() {
        standingsTab.setBackground(null);
        knockoutsTab.setBackground(getResources().getDrawable(R.drawable.teams_tab_green_right));
        standingsTab.setTextColor(getResources().getColor(R.color.black));
        knockoutsTab.setTextColor(getResources().getColor(R.color.white));
        getChildFragmentManager().beginTransaction().replace(R.id.calendar_frame, KnockoutStagesFragment.newInstance()).commit();
    }
}
