/*
 * Lists per-app usage summaries for the saved apps in a RecyclerView. onCreate computes the
 * summaries once, synchronously, through AppUsageUtil.summarizeByApp and turns on the options
 * menu; onCreateView only inflates the layout and binds the list view; onStart then attaches a
 * fresh DailyReportAdapter, so the list is rebuilt from the same summaries each time the fragment
 * starts.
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
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

public class ContentFragment extends Fragment {

    /**
     * Filled once in onCreate and not recomputed later, so each onStart shows the data as of the
     * fragment's creation.
     */
    ArrayList<DailyUsageInfo> usageSummaries;
    RecyclerView recyclerView;

    public ContentFragment() {
    }

    public static ContentFragment newInstance() {
        return new ContentFragment();
    }

    private void setupRecyclerView() {
        Log.d("abc123", "Content Fragment Recycler View Started");
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DailyReportAdapter dailyReportAdapter = new DailyReportAdapter(usageSummaries, getActivity());
        recyclerView.setAdapter(dailyReportAdapter);
        // The divider is added only while the list has no decoration yet; without the check each
        // onStart would stack another divider between rows.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("abc123", "Content Fragment View Created");
        View rootView = inflater.inflate(R.layout.fragment_usage, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.content_list);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("abc123", "Content Fragment Created");
        setHasOptionsMenu(true);
        Log.d("abc123", "ContentFragment - getUsageSummary() Started");
        // Runs on the main thread during onCreate, before any view exists; the summary covers only
        // the apps returned by PrefsUtil.getSavedApps.
        usageSummaries = AppUsageUtil.summarizeByApp(getActivity(), PrefsUtil.getSavedApps(getContext()));
        Log.d("abc123", "ContentFragment - getUsageSummary() Ended");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the info item that opens the daily report help dialog below.
        inflater.inflate(R.menu.menu_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the info item opens a dialog. Every item, handled or not, still goes on to
        // super.onOptionsItemSelected(item).
        if (item.getItemId() == R.id.action_info) {
            AnswerDialog answerDialog = new AnswerDialog();
            Bundle args = new Bundle();
            args.putString("faqAnswer", getResources().getString(R.string.daily_report_help));
            answerDialog.setArguments(args);
            // The help text reaches AnswerDialog through the faqAnswer argument; it is shown with
            // the platform fragment manager under the helpDialog tag.
            answerDialog.show(getActivity().getFragmentManager(), "helpDialog");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {

        super.onStart();

        Log.d("abc123", "Content Fragment Started");
        // The list is built only when summaries were computed. Each onStart() call sets a new layout
        // manager and adapter; the divider is added on the first one only.
        if (usageSummaries != null)
            setupRecyclerView();
    }
}
