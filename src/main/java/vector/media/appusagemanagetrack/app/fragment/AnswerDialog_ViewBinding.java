/*
 * Connects the dialog's OK button to AnswerDialog.okButtonClicked through a debounced click
 * listener. It keeps the button so that unbind can detach the listener and drop the reference.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vector.media.appusagemanagetrack.app.R;

public class AnswerDialog_ViewBinding implements Unbinder {
  private AnswerDialog target;

  private View viewOkButton;

  public AnswerDialog_ViewBinding(final AnswerDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no okButton. The quoted text names the bound method in
    // that error message.
    view = Utils.findRequiredView(source, R.id.okButton, "method 'okButtonClicked'");
    viewOkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    viewOkButton.setOnClickListener(null);
    viewOkButton = null;
  }
}
