/*
 * Shows a dialog whose text comes from the "faqAnswer" argument and closes when the OK button is
 * tapped. ButterKnife.bind links that button to okButtonClicked through AnswerDialog_ViewBinding.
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

public class AnswerDialog extends DialogFragment {

    @OnClick(R.id.okButton)
    public void okButtonClicked() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.turtle_answer_dialog, viewGroup);

        ButterKnife.bind(this, rootView);

        TextView answerView = rootView.findViewById(R.id.answer);

        Bundle bundle = getArguments();

        String faq_answer = bundle.getString("faqAnswer");

        // Without a "faqAnswer" entry, the answer view keeps the text its layout defines.
        if (faq_answer != null) {

            answerView.setText(faq_answer);

        }
        return rootView;
    }
}
