/*
 * Shows a weekly usage report. onCreate sums the week's usage time and unlock count, animates the
 * unlock count upward and lists the daily entries. The share button checks for the
 * external-storage write permission and requests it if missing; once it is held, shareReport draws
 * the report layout into a bitmap, saves it as a JPEG with saveBitmap and sends it through a
 * chooser as a FileProvider URI. Pressing back opens MainActivity with a custom transition.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.usage.adapter.TopUsedAdapter;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;
import vector.media.appusagemanagetrack.app.pojo.UsageCounter;

public class WeekReportActivity extends AppCompatActivity {

    TextView countView, unlockTitle, mostUsedTitle, usageTitle, totalUsageCount;
    RecyclerView recyclerView;
    File screenshotFile;
    /**
     * Tags the storage permission request so that onRequestPermissionsResult can recognise its
     * answer.
     */
    private final int permissionRequestCode = 101;


    /**
     * Writes a JPEG at quality 90 to <external storage>/<app_name>/<app_name>-<timestamp>.jpg and
     * returns that path. hh is the 12-hour field, so two captures twelve hours apart on one day
     * get the same timestamp; the loop then adds "(1)", "(2)" and so on until the name is free.
     * Returns null when the file can't be written.
     */
    private String saveBitmap(Bitmap bitmap) {
        String externalStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        String appName = getResources().getString(R.string.app_name);
        File appDir = new File(externalStorage + "/" + appName);
        appDir.mkdirs();
        String timestamp = new SimpleDateFormat("ddMMyyyyhhmmss", Locale.getDefault()).format(new Date());
        String fileName = getResources().getString(R.string.app_name) + "-" + timestamp + ".jpg";
        File file = new File(appDir, fileName);
        int duplicateCount = 1;
        while (file.exists()) {
            fileName = getResources().getString(R.string.app_name) + "-" + timestamp + "(" + (duplicateCount++) + ").jpg";
            file = new File(appDir, fileName);
        }

        final String appNameDir = "/" + getResources().getString(R.string.app_name) + "/";

        String imagePath = externalStorage + appNameDir + fileName;

        try {
            OutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return imagePath;
    }

    /**
     * Draws the layout at its current size into an ARGB_8888 bitmap and saves it, returning the
     * path or null. The layout must already be measured: a zero width or height makes
     * Bitmap.createBitmap throw.
     */
    private String captureLayout(RelativeLayout layout) {
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888), layout.getWidth(), layout.getHeight(), false);
        Canvas canvas = new Canvas(scaledBitmap);
        // Re-applies the layout's current bounds so that it is positioned before it is drawn onto
        // the canvas.
        layout.layout(layout.getLeft(), layout.getTop(), layout.getRight(), layout.getBottom());
        layout.draw(canvas);
        return saveBitmap(scaledBitmap);
    }

    /**
     * Shows the given DailyUsageInfo entries as a vertical list through TopUsedAdapter.
     */
    private void showWeekList(List<DailyUsageInfo> usageInfos) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(new TopUsedAdapter(getApplicationContext(), usageInfos));
    }

    private void shareReport() {
        String path = captureLayout((RelativeLayout) findViewById(R.id.relative_layout));
        // A null path means saveBitmap could not write the file, so nothing is shared.
        if (path == null) {
            return;
        }
        // The authority must match a FileProvider declared as the package name plus
        // ".fileprovider", and the saved path must fall under that provider's configured paths;
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(path));
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // Lets the app that receives the share read the content URI without holding any storage
        // permission of its own.
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\nPhone Usage Tracker - No More Addiction, Download AppUsageTracker App Today - \nhttps://download.example/app");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivityForResult(Intent.createChooser(shareIntent, "Shared via AppUsageTracker App..."),1);
    }

    /**
     * Counts countView up from 0 to targetCount over one second, writing each animated value as
     * text; for example, a target of 42 shows rising numbers that end at 42.
     */
    public static void animateCount(final TextView countView, int targetCount) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(0,targetCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                countView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this activity, so MainActivity is started in
        // its place, and the enter and exit animations are applied to that switch.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog);
        recyclerView = findViewById(R.id.recycler_view);
        String sd = String.valueOf(Environment.getExternalStorageDirectory());
        screenshotFile = new File(sd+"/screenshot.png");
        countView = findViewById(R.id.count);
        unlockTitle = findViewById(R.id.unlock_title);
        mostUsedTitle = findViewById(R.id.most_used_title);
        usageTitle = findViewById(R.id.usage_title);
        usageTitle.setText(getResources().getString(R.string.week_usage_time));
        unlockTitle.setText(getResources().getString(R.string.week_usage_unlock));
        totalUsageCount = findViewById(R.id.total_usage_count);
        mostUsedTitle.setText(getResources().getString(R.string.most_used_app_of_week));
        findViewById(R.id.share_now).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String[] permission = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                if (TimeUtil.hasPermissions(getApplicationContext(), permission))
                    shareReport();
                else
                    ActivityCompat.requestPermissions(WeekReportActivity.this, permission, permissionRequestCode);
            }
        });
        // The total usage shown is the sum of totalUsageTime over every day returned, formatted by
        // TimeUtil.formatDuration.
        List<DailyUsageInfo> week = AppUsageUtil.getWeeklyAppUsage(getApplicationContext());
        long totalUsage = 0;
        for(DailyUsageInfo daily : week) totalUsage += daily.totalUsageTime;
        totalUsageCount.setText(TimeUtil.formatDuration(totalUsage));
        List<String> timestamps = TimeUtil.getWeekDays();
        Collections.reverse(timestamps);
        List<UsageCounter> counters = TimeUtil.loadUsageForDays(getApplicationContext(), timestamps);
        int weekUnlockCount = 0;
        // Loops over timestamps.size(), so counters must hold at least one UsageCounter per day,
        // or get(s) throws.
        for (int s = 0; s < timestamps.size(); s++) {
            weekUnlockCount += counters.get(s).getUnlockCount();
        }
        animateCount(countView, weekUnlockCount);
        showWeekList(week);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == permissionRequestCode){
            // grantResults can be empty when the request is interrupted. If the permission is
            // denied, nothing happens until the user taps share again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                shareReport();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
