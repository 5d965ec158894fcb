/*
 * Connects the OK button of a HelpFragmentDialog to okButtonClicked, and removes that listener
 * again when unbinding.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vector.media.appusagemanagetrack.app.R;

public class HelpFragmentDialog_ViewBinding implements Unbinder {
  private HelpFragmentDialog target;

  private View okButtonView;

  /**
   * The view found under R.id.okButton in source is kept, so that unbind can clear its listener
   * later.
   */
  public HelpFragmentDialog_ViewBinding(final HelpFragmentDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.okButton, "method 'okButtonClicked'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.okButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Call this only once: a second call finds okButtonView already null and throws.
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
