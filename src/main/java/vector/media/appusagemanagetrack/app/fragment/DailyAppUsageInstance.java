/*
 * Shows a timeline of every recorded session of one app, which is named by the "packageName"
 * intent extra, together with the number of sessions found. onCreate prepares the header, the
 * count card and the help button, then starts TimelineLoadTask. The task merges stored entries
 * with entries rebuilt from foreground events since the start time kept by PrefsUtil, and keeps
 * only those for the chosen package. onPostExecute writes the count and installs an
 * AppUsageAdapter. Back is refused while the progress overlay is visible.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.usage.adapter.AppUsageAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

public class DailyAppUsageInstance extends AppCompatActivity {

    TextView countView;
    TextView appNameView;

    String packageName;
    RelativeLayout progressLayout;
    TextView progressText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_content);

        CardView cardView = (CardView)findViewById(R.id.total_applaunch_count_card);
        cardView.setVisibility(View.VISIBLE);

        appNameView = (TextView) findViewById(R.id.app_name_message);
        countView = (TextView) findViewById(R.id.count);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressText = (TextView) findViewById(R.id.progress_text);
        progressText.setText(getResources().getString(R.string.creating_timeline));

        Intent intent = getIntent();

        // The extra is required in practice: when it is null only the label is skipped here, but
        // the load task calls equalsIgnoreCase on packageName.
        packageName = intent.getStringExtra("packageName");

        if(packageName!=null){
            appNameView.setText("You Hit " + AppUsageUtil.getAppLabel(getApplicationContext(), packageName));
        }

        TextView title = (TextView) findViewById(R.id.header);
        FloatingActionButton navigationButton = (FloatingActionButton) findViewById(R.id.page_swipe_right);
        navigationButton.setVisibility(View.GONE);
        title.setText("Your Apps Lifeline");

        ImageView helpView = (ImageView) findViewById(R.id.help);
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpFragmentDialog helpFragmentDialog = new HelpFragmentDialog();
                Bundle bundle = new Bundle();
                // This flag makes HelpFragmentDialog show the timeline help text.
                bundle.putBoolean("dailyAppTimeline", true);
                helpFragmentDialog.setArguments(bundle);
                helpFragmentDialog.show(getFragmentManager(), "DailyAppUsage");
            }
        });

        new TimelineLoadTask().execute();
    }

    public class TimelineLoadTask extends AsyncTask<Void, Integer, List<AppUsageInfo>> {


        @Override
        protected List<AppUsageInfo> doInBackground(Void... voids) {
            // Entries are rebuilt from foreground events between the stored start time and now,
            // then passed through AppUsageEntry.mergeAdjacent before they are combined with the
            // stored ones.
            ArrayList<AppUsageEntry> currentList = AppUsageUtil.toUsageRecords(getApplicationContext(), AppUsageUtil.getForegroundEvents(getApplicationContext(), PrefsUtil.getStartTime(getApplicationContext()), System.currentTimeMillis()));
            currentList = AppUsageEntry.mergeAdjacent(currentList);
            ArrayList<AppUsageEntry> usageRecords =  new ArrayList<>();
            // Stored entries come first and the new ones follow, so the timeline keeps that order.
            // Entries that appear in both sources are not removed.
            usageRecords.addAll(PrefsUtil.getStoredEntries(getApplicationContext()));
            usageRecords.addAll(currentList);
            List<AppUsageInfo> timeLineArrayList = new ArrayList<>();

            for (AppUsageEntry summary : usageRecords) {

                // Package names are compared without regard to case.
                if (packageName.equalsIgnoreCase(summary.packageName)) {
                    AppUsageInfo appUsageInfo = new AppUsageInfo();
                    // The fields are reused in this mapping: lastUsed holds the entry's duration
                    // and usageTime holds its start time, so any code that reads these objects
                    // must read them this way.
                    appUsageInfo.lastUsed = summary.duration;
                    appUsageInfo.packageName = summary.packageName;
                    appUsageInfo.appName = AppUsageUtil.getAppLabel(getApplicationContext(), summary.packageName);
                    appUsageInfo.usageTime = summary.startTime;

                    timeLineArrayList.add(appUsageInfo);
                }
            }


            return timeLineArrayList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(List<AppUsageInfo> appInfos) {
            super.onPostExecute(appInfos);
            progressLayout.setVisibility(View.GONE);
            // The count is the number of matching entries: for example, 3 stored matches plus 2
            // current ones display "5".
            countView.setText(String.valueOf(appInfos.size()));
            setupTimeline(appInfos);
        }
    }


    @Override
    public void onBackPressed() {
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(getApplicationContext(), "Please Wait for few Seconds", Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }


    private void setupTimeline(List<AppUsageInfo> appInfos) {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.content_list);
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // A new adapter is created on every load, so nothing from an earlier list is kept.
        AppUsageAdapter adapter = new AppUsageAdapter(appInfos, getApplicationContext());
        recyclerView.setAdapter(adapter);
    }
}
