/*
 * Shows the saved apps' usage grouped into sessions as a timeline list. onCreate builds the list
 * through AppUsageUtil.groupIntoSessions and enables the options menu, onCreateView binds it to a
 * DailyUsageAdapter, and the reverse menu item flips the same list in place and binds it again.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;

import app.usage.adapter.DailyUsageAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppInfoList;

public class DailyUsageFragment extends Fragment {

    /**
     * Built in onCreate and reordered in place by the reverse action; every adapter made here
     * receives this same list object.
     */
    ArrayList<AppInfoList> dailyUsages;
    RecyclerView recyclerView;

    public DailyUsageFragment() {
    }

    public static DailyUsageFragment newInstance() {
        return new DailyUsageFragment();
    }

    private void setupRecyclerView() {

        Log.d("abc123", "Daily Usage Fragment Recycler View Loaded");
        recyclerView.setVisibility(View.VISIBLE);
        // A new layout manager and adapter are set on each call, replacing the previous ones, so
        // the list shows the current order of dailyUsages.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DailyUsageAdapter dailyUsageAdapter = new DailyUsageAdapter(dailyUsages, getActivity());
        recyclerView.setAdapter(dailyUsageAdapter);    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("abc123", "Daily Usage Fragment View Created");
        View rootView = inflater.inflate(R.layout.fragment_usage, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.content_list);
        // The adapter receives dailyUsages as it stands at this point; the list is filled in
        // onCreate(Bundle).
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("abc123","DailyUsageFragment groupAppUsageInstances() started");
        setHasOptionsMenu(true);
        dailyUsages = AppUsageUtil.groupIntoSessions(PrefsUtil.getSavedApps(getContext()));
        Log.d("abc123","DailyUsageFragment groupAppUsageInstances() ended");

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the info and reverse items handled in onOptionsItemSelected.
        inflater.inflate(R.menu.menu_daily_timeline, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Both cases fall through to super.onOptionsItemSelected(item) after handling.
        switch (item.getItemId()) {
            case R.id.action_info:
                AnswerDialog answerDialog = new AnswerDialog();
                Bundle args = new Bundle();
                args.putString("faqAnswer", getResources().getString(R.string.daily_timeline_help));
                answerDialog.setArguments(args);
                // The help text reaches AnswerDialog through the faqAnswer argument and is shown
                // with the platform fragment manager under the helpDialog tag.
                answerDialog.show(getActivity().getFragmentManager(), "helpDialog");
                break;
            case R.id.action_reverse:
                // Reverses dailyUsages in place, so a second tap restores the first order;
                // setupRecyclerView then hands the reordered list to a new adapter.
                Collections.reverse(dailyUsages);
                setupRecyclerView();
                break;
        }


        return super.onOptionsItemSelected(item);
    }
}
