/*
 * Shows the user's usage for the week as a scrolling list. onCreate builds the list up front by
 * passing AppUsageUtil.getWeekInfos to AppUsageUtil.getAppUsageFromWeeks. onCreateView, which the
 * framework calls after onCreate, then attaches a vertical LinearLayoutManager, a
 * DailyReportAdapter over that list, and divider lines. An info item in the options menu opens an
 * AnswerDialog holding the week report help text.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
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

import app.usage.adapter.DailyReportAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

/**
 * A fragment showing the usage summary of the week in a list.
 */
public class WeeklyReportFragment extends Fragment {

    /**
     * Filled in onCreate(Bundle); while it is null, the list gets no adapter.
     */
    ArrayList<DailyUsageInfo> usageList;
    RecyclerView recyclerView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public WeeklyReportFragment() {
    }

    /**
     * Creates the fragment with no arguments; everything it shows is computed in onCreate.
     */
    public static WeeklyReportFragment newInstance() {
        WeeklyReportFragment fragment = new WeeklyReportFragment();
        return fragment;
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new DailyReportAdapter(usageList, getActivity()));
        // onCreateView finds a fresh RecyclerView each time it runs, so one divider is added per
        // view rather than stacking on a reused one.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usage, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.content_list);

        // populate recyclerview
        if(usageList != null) {
            setupRecyclerView();
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called so that the info item appears.
        setHasOptionsMenu(true); // for adding option

        Log.d("abc123", "WeeklyReportFragment - getWeekUsageSummary() Started");
        // Loading the list here rather than in onCreateView builds it once per fragment instance
        // and reuses it if the view is recreated.
        usageList = AppUsageUtil.getAppUsageFromWeeks(getActivity(), AppUsageUtil.getWeekInfos(getActivity()));

        Log.d("abc123", "WeeklyReportFragment - getWeekUsageSummary() Ended");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_info) {
            AnswerDialog ad = new AnswerDialog();
            Bundle b = new Bundle();
            String text = getResources().getString(R.string.week_report_help);
            // The help text goes into the dialog's arguments under the key faqAnswer.
            b.putString("faqAnswer", text);
            ad.setArguments(b);

            // The dialog is shown through the activity's framework FragmentManager from
            // getFragmentManager(), not getSupportFragmentManager().
            ad.show(getActivity().getFragmentManager(), "helpDialog");
        }

        return super.onOptionsItemSelected(item);
    }
}
