/*
 * Binds the category dialog's OK button to okButtonClicked with a debounced listener. It keeps the
 * view only so that unbind can remove that listener.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vector.media.appusagemanagetrack.app.R;

public class CategoryDescriptionDialog_ViewBinding implements Unbinder {
  private CategoryDescriptionDialog target;

  private View viewOkButton;

  public CategoryDescriptionDialog_ViewBinding(final CategoryDescriptionDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails if okButton is absent from the inflated layout, and the quoted text
    // names the target method in the error.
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
