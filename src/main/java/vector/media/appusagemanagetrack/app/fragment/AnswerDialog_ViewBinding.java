package vector.media.appusagemanagetrack.app.fragment;

import android.view.View;

import butterknife.Unbinder;

import vector.media.appusagemanagetrack.app.R;

public class AnswerDialog_ViewBinding implements Unbinder {
  private AnswerDialog target;

  private View viewOkButton;

  /**
   * Attaches a click listener to the view returned for R.id.okButton. The listener calls
   * okButtonClicked, which dismisses the dialog.
   */
  public AnswerDialog_ViewBinding(final AnswerDialog target, View source) {
    this.target = target;

    View view;
    view = am.b_2.a(source, R.id.okButton, "method 'okButtonClicked'");
    viewOkButton = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.okButtonClicked();
      }
    });
  }
}
