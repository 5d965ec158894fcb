/*
 * A dialog that shows a help heading and help text chosen by boolean flags in its arguments.
 * onCreateView inflates the layout, binds the OK button through ButterKnife, which uses
 * HelpFragmentDialog_ViewBinding, and picks the texts. Pressing OK dismisses the dialog.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import vector.media.appusagemanagetrack.app.R;

public class HelpFragmentDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_fragment_dialog, container, false);
        ButterKnife.bind(this, view);
        // A caller must call setArguments before showing the dialog, or bundle is null and the
        // reads below throw. A flag that is missing reads as false.
        Bundle bundle = getArguments();
        boolean helpUnlockCount = bundle.getBoolean("unlockCount");
        boolean helpUsageTime = bundle.getBoolean("usageTime");
        boolean helpDailyReport = bundle.getBoolean("dailyReport");
        boolean helpWeeklyReport = bundle.getBoolean("weeklyReport");

        TextView description = (TextView) view.findViewById(R.id.description);
        TextView header = (TextView) view.findViewById(R.id.header);

        // The checks run in this order and each match overwrites the texts before it, so when
        // several flags are set the last one wins: weeklyReport over usageTime over dailyReport
        // over unlockCount over dailyAppTimeline. When no flag is set, the layout's own texts
        // stay.
        if (bundle.getBoolean("dailyAppTimeline")) {
            header.setText(getResources().getString(R.string.daily_app_timeline_help_title));
            description.setText(getResources().getString(R.string.daily_app_timeline_help_description));
        }

        if (helpUnlockCount) {
            header.setText(getResources().getString(R.string.how_unlock_count_works));
            description.setText(getResources().getString(R.string.help_unlock_count));
        }

        if (helpDailyReport) {
            header.setText(getResources().getString(R.string.how_daily_report_works));
            description.setText(getResources().getString(R.string.help_daily_report));
        }

        if (helpUsageTime) {
            header.setText(getResources().getString(R.string.how_usage_time_works));
            description.setText(getResources().getString(R.string.help_usage_time));
        }

        if (helpWeeklyReport) {
            header.setText(getResources().getString(R.string.how_weekly_report_works));
            description.setText(getResources().getString(R.string.help_weekly_report));
        }

        return view;
    }

    @OnClick(R.id.okButton)
    public void okButtonClicked() {
        dismiss();
    }
}
