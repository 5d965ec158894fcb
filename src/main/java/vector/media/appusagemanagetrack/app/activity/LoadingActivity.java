/*
 * Shows a random quote in a custom asset font with a spinner while a background task builds the
 * usage report, then closes itself once the task finishes. Back presses only show a toast, so the
 * screen stays until loading completes.
 */
package vector.media.appusagemanagetrack.app.activity;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;

public class LoadingActivity extends AppCompatActivity {

    SpinKitView progressView;
    TextView quotesView;

    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(), "Please Wait for few Seconds", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Xoxoxa.ttf");

        // The quote array must hold at least one entry, since Random.nextInt(0) throws
        // IllegalArgumentException.
        List<String> quotes = Arrays.asList(getResources().getStringArray(R.array.addiction_quotes));
        String txt = quotes.get(new Random().nextInt(quotes.size()));

        quotesView = (TextView) findViewById(R.id.quotes);
        progressView = (SpinKitView) findViewById(R.id.progress);

        quotesView.setTypeface(typeface);
        quotesView.setText(txt);
        Log.d("abc123", "Loading Started");
        new LoadTask().execute();
    }

    /**
     * doInBackground runs on a worker thread and only delegates to loadData; onPostExecute then
     * runs on the main thread and delegates to onDataLoaded, which finishes the activity.
     */
    public class LoadTask extends AsyncTask<Void, Void, Void> {

        protected Void loadData(Void... voids) {
            AppUsageUtil.buildUsageReport(getApplicationContext());
            return null;
        }

        protected void onDataLoaded(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d("abc123", "Data Loaded");
            finish();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return loadData(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onDataLoaded(aVoid);
        }
    }
}
