/*
 * Shows a dialog with two seek bars for a daily goal: an unlock count in steps of 5 from 0 to 100,
 * and a usage time in 15-minute steps from 0 to 6 hours (24 ticks). onCreateView reads the stored
 * goal from PrefsUtil into unlockValue and timeMillis and moves both sliders to match. The slider
 * listeners then overwrite those two fields as the user drags. The submit button checks
 * hasValidGoal, writes both fields back to PrefsUtil, and closes the dialog one second later.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;

public class GoalDialogFragment extends DialogFragment {
    TextView unlockText;
    TextView timeText;

    /**
     * unlockValue and timeMillis are shared state: the slider listeners write them, and the submit
     * handler validates and saves them.
     */
    long unlockValue;
    long timeMillis;
    long sliderTicks;
    final int defaultValue = 6;

    /**
     * Check whether both the unlock goal and the time goal are non-zero
     *
     * @return true if both values are set otherwise false
     */
    @SuppressLint("WrongConstant")
    public boolean hasValidGoal() {
        // valid goal is non-zero values of unlock and time
        if (unlockValue == 0 || timeMillis == 0) {
            // A slider at position 0 gives a zero value, so either slider at its leftmost tick
            // blocks saving and shows this toast.
            Toast.makeText(getActivity(), "Please set a non-zero value", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View dialogView = inflater.inflate(R.layout.layout_goal_dialog, container);

        SeekBar unlockSeekbar = dialogView.findViewById(R.id.unlock_seekbar);
        SeekBar timeSeekbar = dialogView.findViewById(R.id.time_seekbar);
        unlockText = dialogView.findViewById(R.id.seekbar_unlock_tv);
        timeText = dialogView.findViewById(R.id.seekbar_time_tv);

        Button submitButton = dialogView.findViewById(R.id.submit_button);
        Button cancelButton = dialogView.findViewById(R.id.cancel);

        timeSeekbar.setMax(24);
        unlockSeekbar.setMax(20);    // 20 ticks * 5 values = 100

        timeMillis = PrefsUtil.getGoalMillis(getActivity());
        unlockValue = PrefsUtil.getUnlockValue(getActivity());

        // calculating hours and minutes
        long hours = TimeUnit.MILLISECONDS.toHours(timeMillis);
        // For example, 5,400,000 ms gives 1 hour and 90 % 60 = 30 minutes.
        long min = TimeUnit.MILLISECONDS.toMinutes(timeMillis) % TimeUnit.HOURS.toMinutes(1);

        // set time in h:m
        String h = "0" + String.valueOf(hours) + ":";
        String m = "";
        if(min < 10)
            m = "0" + String.valueOf(min);
        else
            m = String.valueOf(min);

        timeText.setText(h + m);
        // With 1 h 30 min this is 1*4 + 30/15 = 6; minutes that are not a multiple of 15 are
        // rounded down by integer division. These setProgress calls run before the listeners are
        // attached, so they fire no callback, and the stored values stay exact until the user
        // drags.
        timeSeekbar.setProgress((int)(hours * 4 + min / 15));    // seekbar holds 15 min per tick, 4 ticks per hour
        unlockText.setText(String.valueOf(unlockValue));
        // The cast binds to unlockValue before the division, so 37 stored unlocks gives 37 / 5 =
        // 7, placing the thumb at 35.
        unlockSeekbar.setProgress((int)unlockValue / 5);

        // click event handler for buttons
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hasValidGoal()) {
                    PrefsUtil.setUnlockValue(getActivity(), (int) unlockValue);
                    PrefsUtil.setGoalMillis(getActivity(), String.valueOf(timeMillis));

                    Toast.makeText(getActivity(), "Your Daily Goal Value is Set", Toast.LENGTH_SHORT).show();
                    // The handler posts to the main looper. The null and isShowing check covers
                    // the dialog having been closed, for example by cancel, during the one-second
                    // wait.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getDialog() != null && getDialog().isShowing())
                                getDialog().dismiss();
                        }
                    }, 1000);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        unlockSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each tick is worth 5 unlocks, so progress 7 gives 35.
                unlockValue = progress * 5;
                unlockText.setText(String.valueOf(unlockValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        timeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sliderTicks = progress;
                long hours   =  sliderTicks / 4;    // full hours
                long mins    =  (sliderTicks % 4 ) * 15;

                // Progress 6 gives 6/4 = 1 hour and (6 % 4)*15 = 30 minutes, so timeMillis =
                // 3,600,000 + 1,800,000 = 5,400,000 and the label reads 01:30.
                timeMillis = (hours * 3600000L) +
                        (mins * 60000L);       // convert into millis to save

                // set time in h:m
                String h = hours < 10 ? "0" + hours : String.valueOf(hours);
                String m = mins < 10 ? "0" + String.valueOf(mins) : String.valueOf(mins);

                timeText.setText(h + ":" + m);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        return dialogView;
    }
}
