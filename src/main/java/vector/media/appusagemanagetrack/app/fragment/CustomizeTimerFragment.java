/*
 * Lists the launchable apps, sorted by name, so that a time limit can be set for each one, and
 * builds the list off the main thread. onCreate sets up the screen and starts AppLoadTask. The
 * task shows the progress overlay, builds the list in the background and marks apps found in the
 * disabled list, then passes the result to setupList, which installs a TimeLimitAdapter. The
 * adapter sits in a static field so that refreshItem can update one row from outside, which means
 * refreshItem works only after the first load has finished. Back is refused while the overlay is
 * visible.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.usage.adapter.TimeLimitAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

public class CustomizeTimerFragment extends AppCompatActivity {
    RelativeLayout progressLayout;
    RecyclerView recyclerView;

    android.content.SharedPreferences sharedPreferences;

    /**
     * Null until setupList runs, and replaced by a new adapter each time a load completes. It is
     * cleared when the screen is destroyed, so it keeps no finished screen alive.
     */
    public static TimeLimitAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_customize_timer);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.customize_timer_title));
            actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        recyclerView = (RecyclerView) findViewById(R.id.content_list);
        sharedPreferences = getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE);

        if (PrefsUtil.shouldPadContent(getApplicationContext())) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        Log.d("abc123","App Usage Limit Started");

        // progressLayout must be assigned before this call, because onPreExecute makes it visible.
        new AppLoadTask().execute();
    }

    /**
     * Declared as a non-static inner class so it can reach progressLayout and setupList of the
     * enclosing screen.
     */
    public class AppLoadTask extends AsyncTask<Void, Integer, ArrayList<AppUsageInfo>> {

        @Override
        protected ArrayList<AppUsageInfo> doInBackground(Void... voids) {
            Log.d("abc123","AppUsageLimit doInBackground");
            final ArrayList<AppUsageInfo> apps = AppUsageUtil.getLaunchableApps(getApplicationContext());
            Log.d("abc123","AppUsageLimit getPackageNames");
            final ArrayList<String> disabledAppList = AppUsageUtil.getDisabledApps(getApplicationContext());
            Log.d("abc123","AppUsageLimit getDisabledAppList");
            // Sorts by appName ignoring case, so "camera" comes before "Chrome". A null appName
            // would throw here.
            Collections.sort(apps, new Comparator<AppUsageInfo>() {
                @Override
                public int compare(AppUsageInfo o1, AppUsageInfo o2) {
                    return o1.appName.compareToIgnoreCase(o2.appName);
                }
            });
            Log.d("abc123","AppUsageLimit Collection");
            // An app whose package name appears in the disabled list is set to disabled, and every
            // other app keeps the state it was created with. Because contains is a linear search,
            // the cost is the number of apps times the number of disabled entries.
            for(int i=0;i< apps.size();i++)
            {
                if(disabledAppList.contains(apps.get(i).packageName))
                {
                    apps.get(i).setEnabled(false);
                }
            }

            return apps;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(final ArrayList<AppUsageInfo> appInfos) {
            super.onPostExecute(appInfos);
            // This runs on the main thread, which is why the views are changed here and not in
            // doInBackground.
            progressLayout.setVisibility(View.GONE);
            setupList(appInfos);
            Log.d("abc123","AppUsageLimit onPostExecute");
        }
    }

    @Override
    public void onBackPressed() {
        // The overlay's visibility also serves as the loading flag, so back stays blocked until
        // onPostExecute hides it.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(getApplicationContext(),"Please Wait for few Seconds",Toast.LENGTH_SHORT).show();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    private void setupList(final ArrayList<AppUsageInfo> appInfos) {

        adapter = new TimeLimitAdapter(CustomizeTimerFragment.this, appInfos);

        recyclerView.setVisibility(View.VISIBLE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);

    }
    /**
     * Passes the position to the adapter. Calling this before setupList has run throws a
     * NullPointerException because adapter is still null.
     */
    public static void refreshItem(int position){
        adapter.notifyItemChanged(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if(id == R.id.action_info) {
            // The help text reaches the dialog through the "faqAnswer" argument.
            AnswerDialog answerDialog = new AnswerDialog();
            Bundle bundle = new Bundle();
            bundle.putString("faqAnswer", getResources().getString(R.string.customize_timer_help));
            answerDialog.setArguments(bundle);
            answerDialog.show(getFragmentManager(), "helpDialog");
        }

        // The menu item is still passed to super, even after finish or after the dialog is shown.
        return super.onOptionsItemSelected(item);
    }
}
