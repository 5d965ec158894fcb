/*
 * Dialog for editing one app's daily time limit and turning its timer on or off. The caller
 * supplies the shared app list and context through setAppData and the row details through
 * arguments (appInfo, position, previousUsageTimeValue); onCreateView fills the icon, name, old
 * limit and a 24-hour time picker from them. Toggling the switch edits an in-memory list of
 * disabled package names; Save writes that list as JSON to preferences, stores the picked limit in
 * milliseconds and sets the entry's enabled flag, and every dismissal asks CustomizeTimerFragment
 * to refresh the row at position.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.gson.Gson;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.pojo.AppUsageInfo;

public class EditTimeLimitDialog extends DialogFragment {
    TextView appNameView, oldLimitText, timerEnableTitle;
    TimePicker timePicker;
    ImageView appIconView;
    Button saveButton, cancelButton;
    Switch timerToggle;
    /**
     * Index of the edited row in appInfos, also passed to CustomizeTimerFragment.refreshItem on
     * dismissal; -1 when the argument is missing.
     */
    int position;
    String packageName;
    private List<AppUsageInfo> appInfos;
    private Context context;
    /**
     * Package names whose timer is off, loaded in setAppData; the switch adds and removes
     * packageName here, and Save persists the whole list.
     */
    private ArrayList<String> disabledApps;
    boolean timerEnabled = true;

    public EditTimeLimitDialog() {
    }

    /**
     * Must be called before the dialog is shown: onCreateView uses context to load the icon, and
     * the switch and Save handlers use disabledApps and appInfos, which are null until this runs.
     */
    public void setAppData(Context context, List<AppUsageInfo> appInfos) {
        this.context = context;
        this.appInfos = appInfos;
        disabledApps = AppUsageUtil.getDisabledApps(context);
    }


    /**
     * Makes the view focusable and focused so its key listener receives events; key-down events
     * return true and stop there, key-up returns false.
     */
    public void consumeKeyEvents(View v) {
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // swallow every key press while the dialog is shown
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }


                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.edit_app_time_limit_dialog, container);
        consumeKeyEvents(rootView);
        timerEnableTitle = (TextView) rootView.findViewById(R.id.timer_enable_title);
        timerToggle = (Switch) rootView.findViewById(R.id.timer_toggle);
        timePicker = (TimePicker) rootView.findViewById(R.id.time_picker);
        appIconView = (ImageView) rootView.findViewById(R.id.app_icon);
        appNameView = (TextView) rootView.findViewById(R.id.app_name);
        cancelButton = (Button) rootView.findViewById(R.id.dontShowMeAgainButton);
        saveButton = (Button) rootView.findViewById(R.id.remindMeLaterButton);
        oldLimitText = (TextView) rootView.findViewById(R.id.oldlimit_txt);
        timePicker.setIs24HourView(true);
        Bundle args = getArguments();

        // The limit is in milliseconds; with no value the default is 30 * 60 * 1000 = 1,800,000
        // ms, half an hour.
        long previousUsageTime = args.getLong("previousUsageTimeValue", 30 * 60 * 1000); // 30 minutes
        final AppUsageInfo appInfo = args.getParcelable("appInfo");
        position = args.getInt("position", -1);
        // Without appInfo the icon, name, switch and picker keep their layout defaults and
        // packageName stays null.
        if (appInfo != null) {
            packageName = appInfo.getPackageName();
            Drawable appIcon = AppUsageUtil.getAppIcon(context, appInfo.packageName);
            if (appIcon != null) {
                appIconView.setImageDrawable(appIcon);
            } else {
                appIconView.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
            }

            // setChecked runs before the change listener is attached below, so it does not touch
            // disabledApps; timerEnabled mirrors it so Save keeps the old state when the switch is
            // never used.
            timerToggle.setChecked(appInfo.isEnabled());
            timerEnabled = appInfo.isEnabled();
            if (timerToggle.isChecked()) {
                timerEnableTitle.setText(getResources().getString(R.string.timer_on));
            } else {
                timerEnableTitle.setText(getResources().getString(R.string.timer_off));
            }
            appNameView.setText(appInfo.getAppName());
            oldLimitText.setText(TimeUtil.formatTime(previousUsageTime));
            // setHour and setMinute exist from API 23; older releases use setCurrentHour and
            // setCurrentMinute, which set the same fields.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                timePicker.setHour(TimeUtil.toHours(previousUsageTime));
                timePicker.setMinute(TimeUtil.minuteOfHour(previousUsageTime));
            } else {
                timePicker.setCurrentHour(TimeUtil.toHours(previousUsageTime));
                timePicker.setCurrentMinute(TimeUtil.minuteOfHour(previousUsageTime));
            }


        }


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // The toggle only changes disabledApps and timerEnabled in memory. Nothing is saved until
        // saveButton is pressed, and cancelButton dismisses without saving.
        timerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    disabledApps.remove(packageName);
                    timerEnableTitle.setText(getResources().getString(R.string.timer_on));
                } else {
                    disabledApps.add(packageName);
                    timerEnableTitle.setText(getResources().getString(R.string.timer_off));
                }

                timerEnabled = isChecked;

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gsonParser = new Gson();
                // Changes the entry at position in the list that was passed to setAppData.
                appInfos.get(position).setEnabled(timerEnabled);
                // The disabled list is written whole as a JSON array under appInfoListJson in the
                // mobilePePreference file; apply() saves in the background without blocking.
                SharedPreferences appSettings = getActivity().getSharedPreferences("mobilePePreference", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appSettings.edit();
                String json = gsonParser.toJson(disabledApps);
                prefsEditor.putString("appInfoListJson", json);
                prefsEditor.apply();

                int hour;
                int minute;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    hour = timePicker.getHour();
                    minute = timePicker.getMinute();
                } else {
                    hour = timePicker.getCurrentHour();
                    minute = timePicker.getCurrentMinute();
                }

                // Worked example: 1 h 30 min gives 3,600 + 1,800 = 5,400 s, then 5,400,000 ms; the
                // 24-hour picker keeps the limit at most 23 h 59 min.
                long totalDuration = TimeUnit.HOURS.toSeconds(hour) + TimeUnit.MINUTES.toSeconds(minute);
                long totaltime = TimeUnit.SECONDS.toMillis(totalDuration);
                if (appInfo != null) {
                    PrefsUtil.setUsageLimit(getActivity(), totaltime, appInfo.getPackageName());
                    PrefsUtil.setTimerEnabled(getActivity(), false, appInfo.getPackageName());
                }
                // Dismissal leads to onDismiss, which refreshes the row at position.
                getDialog().dismiss();
                Toast.makeText(getActivity(), "Your Changes have been saved", Toast.LENGTH_SHORT).show();

            }
        });


        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including from cancelButton, and passes position -1 if
        // the argument was missing.
        CustomizeTimerFragment.refreshItem(position);


    }
}
