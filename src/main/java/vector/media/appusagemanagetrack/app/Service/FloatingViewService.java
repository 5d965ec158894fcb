/*
 * Keeps a draggable overlay clock showing how long the current foreground app has been used, and
 * shows a full-width alert when that app is past its usage limit. onCreate builds both views, adds
 * the clock only where overlays are allowed, and hands a listener and 1000 to a_2. On each
 * callback the listener hides the clock for ignored or disabled apps. When the foreground package
 * changes, it reloads that app's total through getUsageTime. It then shows a local counter, adds
 * 1000 ms and colours the clock green, amber or red against the stored limit. onDestroy removes
 * whichever views are still attached.
 */
package vector.media.appusagemanagetrack.app.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ha.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

public class FloatingViewService extends Service {

    /**
     * alertView is inflated once and reused for every alert, so the isShown check in
     * showAlertDialog keeps it from being added twice.
     */
    private View floatingView, alertView;
    private WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    /**
     * Package seen on the previous callback; a change triggers a fresh usage query.
     */
    String lastPackage = null;

    /**
     * Displayed usage in milliseconds, kept to whole seconds and advanced by 1000 per callback
     * rather than re-queried.
     */
    long elapsedMillis;

    /**
     * Combines saved entries with foreground events since tracking began, merges adjacent entries,
     * sums them per app and returns the first case-insensitive package match, or 0 if the app has
     * no entry.
     */
    public Long getUsageTime(String packageName) {

        ArrayList<AppUsageEntry> appUsageEntryList = AppUsageUtil.toUsageRecords(getApplicationContext(), AppUsageUtil.getForegroundEvents(getApplicationContext(), PrefsUtil.getTrackingStartTime(getApplicationContext()), System.currentTimeMillis()));

        ArrayList<AppUsageEntry> combinedAppUsageList = new ArrayList<>();

        combinedAppUsageList.addAll(PrefsUtil.getSavedUsageEntries(getApplicationContext()));
        combinedAppUsageList.addAll(appUsageEntryList);

        ArrayList<DailyUsageInfo> dailyUsageInfos = AppUsageUtil.summarizeByApp(getApplicationContext(), AppUsageEntry.mergeAdjacent(combinedAppUsageList));

        long total = 0;

        for (int i = 0; i < dailyUsageInfos.size(); i++) {

            DailyUsageInfo dailyUsageInfo = dailyUsageInfos.get(i);

            if (dailyUsageInfo.packageName.equalsIgnoreCase(packageName)) {
                total = dailyUsageInfo.totalUsageTime;
                break;
            }
        }
        return total;
    }

    /**
     * Hours are not wrapped at 24: 3,725,000 ms gives 1 h, 62 - 60 = 2 min and 3725 - 3720 = 5 s,
     * so "01:02:05", and 90,000,000 ms gives "25:00:00".
     */
    public String formatDuration(long millis) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Places the shared alert view centred and full-width, using an overlay window type that
     * depends on the API level, and shows a random quote. The first button only dismisses; the
     * second also stores a don't-remind flag for this package.
     */
    public void showAlertDialog(Context context, final String packageName) {

        final WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        params.gravity = Gravity.CENTER;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }


        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        params.format = PixelFormat.TRANSLUCENT;
        params.gravity = Gravity.CENTER;
        params.packageName = context.getPackageName();
        params.buttonBrightness = 1f;
        params.windowAnimations = android.R.style.Animation_Dialog;


        Button justTwoMoreMinutesButton, dontRemindMeAgainButton;
        justTwoMoreMinutesButton = (Button) alertView.findViewById(R.id.justTwoMoreMinuteButton);
        dontRemindMeAgainButton = (Button) alertView.findViewById(R.id.dontRemindMeAgainButton);

        TextView descriptionTextView = (TextView) alertView.findViewById(R.id.alert_message);

        List<String> quoteList = Arrays.asList(context.getResources().getStringArray(R.array.exceed_quote_limit));
        String randomStringResult = quoteList.get(new Random().nextInt(quoteList.size()));

        descriptionTextView.setText(randomStringResult);

        // Listeners are set again on each call, so they use the packageName of the latest alert.
        justTwoMoreMinutesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowManager != null)
                    windowManager.removeView(alertView);
            }
        });

        dontRemindMeAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (windowManager != null) {
                    PrefsUtil.setDontRemind(getApplicationContext(), true, packageName);
                    windowManager.removeView(alertView);
                }
            }
        });


        // Adding a view that is already on screen would throw, hence the isShown check; failures
        // from addView are logged rather than raised.
        if (windowManager != null && alertView != null && !alertView.isShown()) {

            try {
                windowManager.addView(alertView, params);
            } catch (WindowManager.BadTokenException e) {
                Log.e("Bad Token System Dialog", e.getMessage());
            } catch (Exception e) {
                Log.e("System Dialog Exception", e.getMessage());
            }
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();

        alertView = View.inflate(this, R.layout.system_alert_dialog, null);

        // A null root leaves the layout's own root as the top view handed to the window manager.
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);
        //Add the view to the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // FLAG_NOT_FOCUSABLE lets key input and focus stay with the app underneath the clock.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        //Specify the view position
        layoutParams.gravity = Gravity.TOP | Gravity.START;        //Initially view will be added to top-left corner
        layoutParams.x = 0;
        // Starts at the left edge, 320 px below the top.
        layoutParams.y = 320;
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (windowManager != null) {
            // From API 23 the clock is added only with overlay permission; without it the listener
            // still updates a detached view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(getApplicationContext())) {
                windowManager.addView(floatingView, layoutParams);
            }
        }

        final TextView clockView = (TextView) floatingView.findViewById(R.id.tvClock);
        // The clock's background must be a GradientDrawable, or this cast fails; the colour
        // changes below tint it in place.
        final GradientDrawable background = (GradientDrawable) clockView.getBackground();

        a_2 reader = new a_2();
        a_2.a_3 foregroundAppListener = new a_2.a_3() {
            @SuppressLint("WrongConstant")
            @Override
            public void a(String packageName) {

                    // Rebuilt on every callback, so changes to the ignored or disabled lists apply
                    // at once.
                    ArrayList<String> ignoredPackageList = AppUsageUtil.getIgnoredApps(getApplicationContext());
                    ignoredPackageList.addAll(AppUsageUtil.getDisabledApps(getApplicationContext()));

                    if (ignoredPackageList.contains(packageName)) {
                        floatingView.setVisibility(View.GONE);
                    } else {
                        floatingView.setVisibility(View.VISIBLE);
                        // On the first callback lastPackage is null, and equalsIgnoreCase(null) is
                        // false, so usage is loaded.
                        if (!packageName.equalsIgnoreCase(lastPackage)) {
                            lastPackage = packageName;
                            elapsedMillis = getUsageTime(packageName);
                            // Truncates to whole seconds, e.g. 65,432 becomes 65,000, so later
                            // steps of 1000 can land exactly on the alert points.
                            elapsedMillis = (elapsedMillis / 1000) * 1000;

                            // A near-zero total clears the package's don't-remind flag,
                            // re-enabling alerts for it.
                            if (elapsedMillis < 2000) {
                                PrefsUtil.setDontRemind(getApplicationContext(), false, packageName);
                            }
                        }


                        // The value is shown before it is advanced, so the display lags the
                        // counter by one step.
                        clockView.setText(formatDuration(elapsedMillis));

                        elapsedMillis += 1000;

                        long currentUsageLimit = PrefsUtil.getUsageLimit(getApplicationContext(), packageName);

                        // With a 600,000 ms limit the clock is green below 420,000, amber up to
                        // 599,999 and red from 600,000. Alerts come at 600,000, 720,000, 840,000
                        // and so on, unless don't-remind is set. This works only when the limit is
                        // a whole number of seconds.
                        if (elapsedMillis < (currentUsageLimit - (30 * currentUsageLimit) / 100)) {
                            background.setColor(ContextCompat.getColor(getApplicationContext(), R.color.cardview_green));
                        } else if (elapsedMillis < currentUsageLimit) {
                            background.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAmber_700));
                        } else {
                            if ((elapsedMillis - currentUsageLimit) % 120000 == 0) {
                                if (!PrefsUtil.isDontRemind(getApplicationContext(), packageName)) {
                                    showAlertDialog(getApplicationContext(), packageName);
                                }
                            }
                            background.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorRed_700));
                        }
                    }

            }
        };
        // Listener, then 1000, then this service, in that order.
        reader.a(foregroundAppListener).a(1000).a(this);
        //Drag and move floating view using user's touch action.
        floatingView.findViewById(R.id.collapse_view).setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN records where the view and the finger started; MOVE shifts the view by the
                // finger's raw travel. Other actions return false, so they are not consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = layoutParams.x;
                        startY = layoutParams.y;
                        //Get the initial touch location
                        downX = event.getRawX();
                        downY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        float x = event.getRawX();
                        float dx = downX - x;
                        float y = event.getRawY();
                        float dy = downY - y;

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw screen coordinates are used because the view's own coordinates move
                        // with it during the drag.
                        layoutParams.x = startX + (int) (event.getRawX() - downX);

                        layoutParams.y = startY + (int) (event.getRawY() - downY);

                        //Update the layout with new X & Y coordinate
                        windowManager.updateViewLayout(floatingView, layoutParams);
                        return true;
                }
                return false;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only a view that is on screen can be removed: the clock is never added without the
        // overlay permission, and the alert is there only while it shows.
        if (floatingView.getWindowToken() != null) {
            windowManager.removeView(floatingView);
        }
        if (alertView.getWindowToken() != null) {
            windowManager.removeView(alertView);
        }
    }
}
