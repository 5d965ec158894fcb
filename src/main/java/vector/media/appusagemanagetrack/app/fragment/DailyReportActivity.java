package vector.media.appusagemanagetrack.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.usage.adapter.TopUsedAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

/**
 * Today's report, opened from the daily report notification: the total the notification showed
 * (extra "totalUsageTime"), today's unlock count, counted up, and today's most used apps. It uses
 * the layout of WeekReportActivity with that layout's own titles.
 */
public class DailyReportActivity extends AppCompatActivity {

    TextView countView, totalUsageCount;
    RecyclerView recyclerView;

    private void showTopApps(List<DailyUsageInfo> usageInfos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(new TopUsedAdapter(getApplicationContext(), usageInfos));
    }

    /**
     * As in WeekReportActivity, back returns to the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog);
        recyclerView = findViewById(R.id.recycler_view);
        countView = findViewById(R.id.count);
        totalUsageCount = findViewById(R.id.total_usage_count);
        // Sharing is part of the weekly report only.
        findViewById(R.id.share_now).setVisibility(View.GONE);
        totalUsageCount.setText(TimeUtil.formatDuration(getIntent().getLongExtra("totalUsageTime", 0)));
        WeekReportActivity.animateCount(countView, PrefsUtil.getUnlockCount(getApplicationContext(), TimeUtil.getTodayRecords()));
        // Sorted most used first, so the adapter's first five are today's top apps.
        showTopApps(AppUsageUtil.summarizeByApp(getApplicationContext(), AppUsageUtil.getTodayUsage(getApplicationContext())));
    }
}
