/*
 * Shows a category's picture and description in the shared answer-dialog layout, choosing both
 * from the "categoryName" argument. The name is compared, ignoring case, against five string
 * resources in turn, and the first match sets the drawable and the text. The OK button, wired
 * through CategoryDescriptionDialog_ViewBinding, dismisses the dialog.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import vector.media.appusagemanagetrack.app.R;

public class CategoryDescriptionDialog extends DialogFragment {

    @OnClick(R.id.okButton)
    public void okButtonClicked(){

        dismiss();

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Reuses turtle_answer_dialog, so that layout must hold turtoise_image, answer and
        // okButton.
        View rootView = layoutInflater.inflate(R.layout.turtle_answer_dialog, viewGroup);

        ButterKnife.bind(this, rootView);

        ImageView turtleImage = rootView.findViewById(R.id.turtoise_image);

        TextView answerView = rootView.findViewById(R.id.answer);

        Bundle bundle = getArguments();

        String categoryName = bundle.getString("categoryName");

        // A missing name, or one that matches none of the five strings, leaves the image and text
        // as the layout defines them.
        if (categoryName != null) {

            // Because the comparison ignores case, a name that differs from the addicted resource
            // text only in letter case still selects this branch. The expected names are read
            // through getResources(), so they follow the device's resource configuration.
            if (categoryName.equalsIgnoreCase(getResources().getString(R.string.addicted))) {

                turtleImage.setImageDrawable(getResources().getDrawable(R.drawable.super_addict_turtle));
                answerView.setText(getResources().getString(R.string.addicted_description));

            } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.obsessed))) {

                turtleImage.setImageDrawable(getResources().getDrawable(R.drawable.insane_turtle));
                answerView.setText(getResources().getString(R.string.obessed_description));

            } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.dependent))) {

                turtleImage.setImageDrawable(getResources().getDrawable(R.drawable.socialist_turtle));
                answerView.setText(getResources().getString(R.string.dependent_description));

            } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.habitual))) {

                turtleImage.setImageDrawable(getResources().getDrawable(R.drawable.sane_turtle));
                answerView.setText(getResources().getString(R.string.habitual_description));

            } else if (categoryName.equalsIgnoreCase(getResources().getString(R.string.craver))) {

                turtleImage.setImageDrawable(getResources().getDrawable(R.drawable.anti_socialist_turtle));
                answerView.setText(getResources().getString(R.string.craver_description));

            }

        }

        return rootView;

    }


}
