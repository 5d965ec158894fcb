/*
 * Lets the user choose which launchable apps stay enabled. onCreate starts LoadAppsTask, which
 * loads the apps off the main thread and sorts them by name, then on the main thread marks those
 * already stored as disabled and shows the list. apps holds the full loaded list and is shared by
 * filterApps, setAppSelected and the confirm button; search text rebuilds the adapter from a
 * subset of the same AppUsageInfo objects, so a flag changed on a shown item is changed in apps
 * too. The confirm button saves the package name of every app not enabled as a JSON array in
 * shared preferences and closes the screen. Until loading finishes, the progress layout is shown,
 * the confirm button is hidden and back is refused with a toast.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.usage.adapter.AppListAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

public class WatcherAppFragment extends AppCompatActivity {


    /**
     * Stays null until applyResults assigns it, and is never null after that; setAppSelected and
     * the confirm button index into it without a null check.
     */
    List<AppUsageInfo> apps;
    /**
     * Replaced by a new AppListAdapter on every filterApps call rather than updated in place.
     */
    RecyclerView.Adapter adapter;
    RecyclerView recyclerView;
    /**
     * Its visibility also serves as the still-loading flag: onPreExecute shows it, the first
     * filterApps call hides it, and onBackPressed reads it.
     */
    LinearLayout progressLayout;
    FloatingActionButton floatingButton;


    /**
     * Keeps apps whose appName contains query, ignoring case; an empty query keeps every app. Does
     * nothing while apps is null, i.e. before loading has finished. filtered holds the same
     * AppUsageInfo objects as apps, not copies.
     */
    @SuppressLint("WrongConstant")
    private void filterApps(String query) {
        List<AppUsageInfo> filtered = new ArrayList<>();

        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).appName.toLowerCase()
                        .contains(query.toLowerCase())) {
                    filtered.add(apps.get(i));
                }
            }

            adapter = new AppListAdapter(this,
                    filtered);
            // The first call, filterApps("") from applyResults, ends the loading state: the
            // confirm button appears and the progress layout goes away; later calls repeat this
            // with no visible change.
            floatingButton.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // filterApps runs on every query change, so without this check each keystroke would
            // stack another divider between the rows.
            if (recyclerView.getItemDecorationCount() == 0)
                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), RecyclerView.VERTICAL));
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Sets the enabled flag on the first app whose package name matches and stops there, so only
     * the first of any duplicates changes; an unknown name changes nothing.
     */
    public void setAppSelected(String packageName, boolean enabled) {
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).packageName.equals(packageName)) {
                apps.get(i).setEnabled(enabled);
                return;
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {

        // True only between onPreExecute and the first filterApps call.
        if (progressLayout.getVisibility() == View.VISIBLE) {
            Toast.makeText(getApplicationContext(), "Please Wait for few Seconds", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_app);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Manage Apps");
            actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.content_list);
        floatingButton = findViewById(R.id.page_swipe_right);
        if (PrefsUtil.isFullHeightLayout(getApplicationContext())) {
            recyclerView.setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floatingButton.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            floatingButton.setLayoutParams(layoutParams);
        }
        progressLayout = findViewById(R.id.progress_layout);
        floatingButton.setImageResource(R.drawable.ic_action_check_right);
        floatingButton.setVisibility(View.GONE);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UsageCache.getInstance().enabled = true;
                ArrayList<String> disabledPackages = new ArrayList<>();
                // Collects the disabled apps in the list's sorted order; for example, with A
                // enabled and B and C disabled it stores ["B","C"].
                for (int i = 0; i < apps.size(); i++) {
                    if (!apps.get(i).isEnabled()) {
                        disabledPackages.add(apps.get(i).getPackageName());
                    }
                }
                getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE).edit()
                        .putString("disabledAppsJson", new Gson().toJson(disabledPackages)).apply();
                finish();
            }
        });
        Log.d("abc123", "Package name loading started");
        new LoadAppsTask().execute();
    }


    /**
     * AsyncTask pipeline: doInBackground runs loadApps on a worker thread, and onPostExecute runs
     * applyResults on the main thread. As an inner class it reads and writes the activity's fields
     * directly.
     */
    public class LoadAppsTask extends AsyncTask<Void, Integer, List<AppUsageInfo>> {

        protected List<AppUsageInfo> loadApps(Void... params) {
            List<AppUsageInfo> appList = AppUsageUtil.getLaunchableApps(WatcherAppFragment.this);
            // Orders apps by appName, ignoring case; for example, "amazon", "Bank" and "camera"
            // sort in that order.
            Collections.sort(appList, new Comparator<AppUsageInfo>() {
                public int compareApps(AppUsageInfo first, AppUsageInfo second) {
                    return first.appName.compareToIgnoreCase(second.appName);
                }

                @Override
                public int compare(AppUsageInfo o1, AppUsageInfo o2) {
                    return compareApps(o1, o2);
                }
            });
            Log.d("abc123", "Package name sorting");
            return appList;
        }

        protected void applyResults(List<AppUsageInfo> result) {
            // Calls AsyncTask's own onPostExecute, not the override below, so the work is not
            // repeated.
            super.onPostExecute(result);
            // A null result becomes an empty list, so the loops below and the confirm button still
            // work and show an empty list.
            apps = result == null ? new ArrayList<AppUsageInfo>() : result;
            List<String> disabledPackages = AppUsageUtil.getDisabledApps(getApplicationContext());
            for (int index = 0; index < apps.size(); index++) {
                if (disabledPackages.contains(apps.get(index).getPackageName())) {
                    apps.get(index).setEnabled(false);
                }
            }
            // An empty query matches every name, because contains("") is true, so the full sorted
            // list is shown.
            filterApps("");
        }

        @Override
        protected List<AppUsageInfo> doInBackground(Void[] params) {
            return loadApps(params);
        }

        @Override
        protected void onPostExecute(List<AppUsageInfo> result) {
            applyResults(result);
        }

        @Override
        @SuppressLint("WrongConstant")
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Requires menu_search to hold an item with id search whose action view is a support
        // SearchView; otherwise the cast or getActionView fails.
        SearchView searchView = (SearchView) menu.findItem(R.id.search)
                .getActionView();
        searchView.setSearchableInfo(((SearchManager) getSystemService(Context.SEARCH_SERVICE))
                .getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering is
                // done as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Before loading finishes, filterApps does nothing because apps is still null.
                filterApps(query);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        } else if (menuItem.getItemId() == R.id.action_info) {
            // Shows the watcher help text in a dialog, passed as an argument under the key
            // faqAnswer.
            AnswerDialog answerDialog = new AnswerDialog();
            Bundle bundle = new Bundle();
            bundle.putString("faqAnswer", getResources().getString(R.string.watcher_setting_help));
            answerDialog.setArguments(bundle);
            answerDialog.show(getFragmentManager(), "helpDialog");
        }
        // Both branches still fall through to the superclass, which receives every item.
        return super.onOptionsItemSelected(menuItem);
    }
}
