/*
 * Edits the time of either the daily or the weekly report notification, picked by the
 * "weeklyReport" intent extra that sets isWeeklyReport before any other step reads it. onCreate
 * fills the picker from the matching preferences file, sets the switch and dialog text for that
 * mode, and shows a help dialog. Pressing the button saves the picked hour and minute, reschedules
 * that report through TimeUtil, calls resetCheck on the intro helper and finishes one second
 * later; the switch writes the report's enabled flag through PrefsUtil.
 */
package vector.media.appusagemanagetrack.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import vector.media.appusagemanagetrack.app.Intro.FirstLaunchPrefs;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

public class NotificationTime extends AppCompatActivity {

    TextView reportTitleView;
    Switch enableSwitch;

    private SharedPreferences dailyPrefs;
    private SharedPreferences weeklyPrefs;
    private FloatingActionButton setTimeButton;
    private TimePicker timePicker;
    private FirstLaunchPrefs introHelper;
    boolean isWeeklyReport;

    /**
     * Reads the picker through getHour/getMinute from API 23 on and
     * getCurrentHour/getCurrentMinute below it, writes both into the file for the current mode,
     * and returns them joined by a colon without padding. The hour is 0 to 23 even though the
     * picker shows 12-hour time, so 9:05 PM returns "21:5".
     */
    private String saveSelectedTime() {
        int currentAlarmHour, currentAlarmMinute;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            currentAlarmHour = timePicker.getHour();
            currentAlarmMinute = timePicker.getMinute();
        } else {
            currentAlarmHour = timePicker.getCurrentHour();
            currentAlarmMinute = timePicker.getCurrentMinute();
        }

        SharedPreferences.Editor prefsEditor;
        if (isWeeklyReport) {
            prefsEditor = weeklyPrefs.edit();
        } else {
            prefsEditor = dailyPrefs.edit();
        }
        prefsEditor.putInt("alarmHour", currentAlarmHour);
        prefsEditor.putInt("alarmMinute", currentAlarmMinute);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so reads in this process see the new time immediately.
        prefsEditor.apply();
        return currentAlarmHour + ":" + currentAlarmMinute;
    }

    /**
     * Loads the weekly time, defaulting to 11:00 when nothing is stored, and wires the button to
     * save and schedule the weekly report.
     */
    public void loadWeeklyTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(weeklyPrefs.getInt("alarmHour", 11));
            timePicker.setMinute(weeklyPrefs.getInt("alarmMinute", 0));
        } else {
            timePicker.setCurrentHour(weeklyPrefs.getInt("alarmHour", 11));
            timePicker.setCurrentMinute(weeklyPrefs.getInt("alarmMinute", 0));
        }
        setTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Snackbar text is built by calling saveSelectedTime, so the new time is
                // stored before scheduleWeeklyReport runs.
                Snackbar.make(setTimeButton,
                        "Your Weekly Notification Time is set at " + saveSelectedTime(), Snackbar.LENGTH_LONG).show();
                TimeUtil.scheduleWeeklyReport(NotificationTime.this);
                introHelper.resetCheck();
                // finish() waits one second, letting the Snackbar appear before the screen closes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Same flow as loadWeeklyTime for the daily report, with a default of 21:30 (9:30 PM) when
     * nothing is stored.
     */
    public void loadDailyTime() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(dailyPrefs.getInt("alarmHour", 21));
            timePicker.setMinute(dailyPrefs.getInt("alarmMinute", 30));
        } else {
            timePicker.setCurrentHour(dailyPrefs.getInt("alarmHour", 21));
            timePicker.setCurrentMinute(dailyPrefs.getInt("alarmMinute", 30));
        }
        setTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(setTimeButton,
                        "Your Daily Notification Time is set at " + saveSelectedTime(), Snackbar.LENGTH_LONG).show();
                TimeUtil.scheduleDailyReport(NotificationTime.this);
                introHelper.resetCheck();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_time);

        setTimeButton = (FloatingActionButton) findViewById(R.id.setTime);
        isWeeklyReport = getIntent().getBooleanExtra("weeklyReport", false);

        // Daily and weekly times live in separate preferences files under the same keys, which is
        // why saveSelectedTime picks the editor by mode.
        dailyPrefs = getApplicationContext().getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE);
        weeklyPrefs = getApplicationContext().getSharedPreferences("weeklyPreference", Context.MODE_PRIVATE);

        introHelper = new FirstLaunchPrefs(NotificationTime.this);

        AlertDialog.Builder alert = new AlertDialog.Builder(NotificationTime.this);

        alert.setIcon(R.drawable.ic_action_notification_time);
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });

        // When PrefsUtil reports a navigation bar, the button's layout params gain
        // ALIGN_PARENT_BOTTOM.
        if (PrefsUtil.hasNavigationBar(getApplicationContext())) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) setTimeButton.getLayoutParams();
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            setTimeButton.setLayoutParams(lp);
        }

        enableSwitch = (Switch) findViewById(R.id.enable_disable_notification_switch);
        reportTitleView = (TextView) findViewById(R.id.notification_report_title_tv);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(false);
        if (isWeeklyReport) {
            enableSwitch.setChecked(PrefsUtil.isWeeklyReportEnabled(getApplicationContext()));
            reportTitleView.setText(R.string.enable_disable_weekly_report);
            alert.setTitle(R.string.set_weekly_report_time);
            alert.setMessage(R.string.weekly_report_time_message);
            loadWeeklyTime();
        } else {
            enableSwitch.setChecked(PrefsUtil.isDailyReportEnabled(getApplicationContext()));
            reportTitleView.setText(R.string.enable_disable_daily_report);
            alert.setTitle(R.string.set_daily_report_time);
            alert.setMessage(R.string.daily_report_time_message);
            loadDailyTime();
        }

        // Attached only after the initial setChecked above, so loading the stored state writes
        // nothing; each later toggle writes the flag for the current mode only.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isWeeklyReport) {
                    PrefsUtil.setWeeklyReportEnabled(getApplicationContext(), isChecked);
                } else {
                    PrefsUtil.setDailyReportEnabled(getApplicationContext(), isChecked);
                }
            }
        });

        // Shown last, after its title and message were set for the mode; its Ok button only
        // cancels it.
        alert.create().show();
    }
}
