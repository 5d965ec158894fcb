package vector.media.appusagemanagetrack.app.fragment;

import android.view.View;

import butterknife.Unbinder;

import vector.media.appusagemanagetrack.app.R;

public class CategoryDescriptionDialog_ViewBinding implements Unbinder {
  private CategoryDescriptionDialog target;

  private View viewOkButton;

  /**
   * Same wiring as the answer dialog: the view returned for R.id.okButton gets a listener that
   * calls okButtonClicked, which dismisses the dialog.
   */
  public CategoryDescriptionDialog_ViewBinding(final CategoryDescriptionDialog target,
      View source) {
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
