/*
 * Shows the usage reports as three swipeable tabs built by DailyUsageFragment, ContentFragment and
 * WeeklyReportFragment, once UsageCache holds a snapshot. When the cache has none, it sets
 * UsageCache's enabled flag and closes, so MainActivity's next onResume subscribes for fresh data
 * instead of skipping.
 */
package vector.media.appusagemanagetrack.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import io.reactivex.disposables.Disposable;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.fragment.ContentFragment;
import vector.media.appusagemanagetrack.app.fragment.DailyUsageFragment;
import vector.media.appusagemanagetrack.app.fragment.WeeklyReportFragment;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;

public class UsageReportActivity extends AppCompatActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    UsageStatsGroup usageData;
    Disposable usageSubscription;

    /**
     * Maps pager positions to fragments and tab titles; getCount fixes three pages, so the default
     * branches serve position 2. FragmentPagerAdapter calls getItem only when the manager holds no
     * fragment for that position yet.
     */
    public class ReportPagerAdapter extends FragmentPagerAdapter {

        ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return DailyUsageFragment.newInstance();
                case 1:
                    return ContentFragment.newInstance();
                default:
                    return WeeklyReportFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "What's been cooking";
                case 1:
                    return "Tap that app";
                default:
                    return "Sneak Through The Week";
            }
        }
    }


    /**
     * The adapter must be set before setupWithViewPager, which builds the tabs from getPageTitle.
     * One white color for every tab state makes selected and unselected titles look alike, leaving
     * the white indicator to mark the selection.
     */
    public void setupViewPager() {
        Log.d("abc123", "Initializing Adapter");
        ReportPagerAdapter adapter = new ReportPagerAdapter(getSupportFragmentManager());
        Log.d("abc123", " Setting Adapter");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabTextColors(ContextCompat.getColorStateList(getApplicationContext(), R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        Log.d("abc123", " Process finished");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage);

        Log.d("abc123", "Usage Report Activity Created");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        if (actionBar != null) {
            actionBar.setTitle("Usage Reports");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        usageData = UsageCache.getInstance().getSnapshot();
        // A missing snapshot sets the flag that lets MainActivity subscribe again on resume;
        // finish() does not end onCreate, so the lines after this branch still run.
        if (usageData == null) {
            UsageCache.getInstance().enabled = true;
            finish();
        } else {
            setupViewPager();
        }
        PrefsUtil.hasNavigationBar(getApplicationContext());
        Log.d("abc123", "Exit onCreate UsageReportActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; the item is
        // still passed to super afterward.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != usageSubscription
                && !usageSubscription.isDisposed()) {
            Log.d("abc123", "UsageReportActivity Subscription Disposed");
            usageSubscription.dispose();
        }
    }
}
