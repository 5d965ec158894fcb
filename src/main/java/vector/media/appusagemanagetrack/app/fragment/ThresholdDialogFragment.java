/*
 * Shows a dialog for editing three usage thresholds, labelled light, moderate and heavy.
 * onCreateView calls PrefsUtil.initThresholds, reads the three stored integers into the text
 * fields, and wires the close icon and the submit button. On submit, validateInputs checks that no
 * field is empty. Each value is then parsed and saved, a message is shown, and the dialog closes
 * one second later.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

public class ThresholdDialogFragment extends DialogFragment {

    /**
     * The three fields are assigned in onCreateView and read by validateInputs and the submit
     * handler, so validateInputs must not run before the view is created.
     */
    EditText lightUsageEt;
    EditText moderateUsageEt;
    EditText heavyUsageEt;
    View rootView;

    /**
     * Check whether all three threshold fields are filled in
     *
     * @return true if every field has a value
     *          otherwise false
     */
    public boolean validateInputs() {
        // Fields are checked in the order light, moderate, heavy, and the method returns at the
        // first empty one. Only that field gets an error; fields after it keep whatever error they
        // already had.
        if(lightUsageEt.getText().toString().isEmpty()) {
            lightUsageEt.setError("Please Enter Goal Range");
            return false;
        } else {
            // A field that passes has its earlier error cleared, so the message disappears once
            // the field is filled.
            lightUsageEt.setError(null);
            if(moderateUsageEt.getText().toString().isEmpty()) {
                moderateUsageEt.setError("Please Enter Goal Range");
                return false;
            } else {
                moderateUsageEt.setError(null);
                if(heavyUsageEt.getText().toString().isEmpty()) {
                    heavyUsageEt.setError("Please Enter Goal Range");
                    return false;
                }
                heavyUsageEt.setError(null);
            }
        }

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_theme_threshold, container);

        lightUsageEt     = rootView.findViewById(R.id.light_usage_et);
        moderateUsageEt  = rootView.findViewById(R.id.moderate_usage_et);
        heavyUsageEt     = rootView.findViewById(R.id.heavy_usage_et);

        ImageView close = rootView.findViewById(R.id.cancel);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        Button submitBtn = rootView.findViewById(R.id.submit_button);

        // Called before the getters below, so any values it stores are what the fields display.
        PrefsUtil.initThresholds(getActivity());

        String light = String.valueOf(PrefsUtil.getLightThreshold(getActivity()));
        String moderate = String.valueOf(PrefsUtil.getModerateThreshold(getActivity()));
        String heavy = String.valueOf(PrefsUtil.getHeavyThreshold(getActivity()));

        // The fields show the stored numbers as decimal text, which the submit handler later
        // parses back with Integer.parseInt.
        lightUsageEt.setText(light);
        moderateUsageEt.setText(moderate);
        heavyUsageEt.setText(heavy);

        // click event handler for buttons
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateInputs()) {
                    // validateInputs rules out empty text, and the layout keeps each field to
                    // nine digits, so parseInt always has an int to read.
                    int lightThreashold = Integer.parseInt(lightUsageEt.getText().toString());
                    int moderateThreashold = Integer.parseInt(moderateUsageEt.getText().toString());
                    int heavyThreashold = Integer.parseInt(heavyUsageEt.getText().toString());

                    PrefsUtil.setLightThreshold(getActivity(), lightThreashold);
                    PrefsUtil.setModerateThreshold(getActivity(), moderateThreashold);
                    PrefsUtil.setHeavyThreshold(getActivity(), heavyThreashold);

                    TimeUtil.showMessage(v, "Your Theme Threshold Value is Set", getActivity());

                    // The null and isShowing check covers a dialog already closed with the close
                    // icon during the one-second delay.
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
        return rootView;
    }
}
