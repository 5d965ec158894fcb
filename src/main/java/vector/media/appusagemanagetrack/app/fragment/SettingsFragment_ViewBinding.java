/*
 * ButterKnife view binding for SettingsFragment. The constructor looks up each required view in
 * source, casts and stores the ones the activity keeps as fields, and attaches listeners that
 * forward events to the activity's handler methods. Views that only carry a listener are kept in
 * this object's own fields so unbind can detach them later. Checked-change events go straight
 * through, while clicks pass through DebouncingOnClickListener. Call unbind at most once, since it
 * nulls the fields it reads.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import vector.media.appusagemanagetrack.app.R;

/**
 * Holds the target and every view given a listener, so unbind can reach them without another
 * lookup.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View dailyReportSwitchView;

  private View dailyReportTimeFieldView;

  private View weeklyReportSwitchView;

  private View weeklyReportTimeFieldView;

  private View dailyStartTimeFieldView;

  private View overlaySwitchView,rateUsView, emailUsView,  setAppUsageLimitView,disableAppView,
      setGoalView ,  introActivityView , setThemeThresholdView , privacyPolicyView, changeLanguageView,
      faqCardView, aboutUsView , inAppPurchaseView, shareView;

  /**
   * findRequiredView throws when an id is absent from source and uses the description string in
   * its message, so the layout must contain every id looked up below.
   */
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Both report switches forward to toggleDailyNotificationSwitch, which tells them apart by
    // getId().
    view = Utils.findRequiredView(source, R.id.dailyReportSwitch, "field 'dailyReportSwitch' and method 'toggleDailyNotificationSwitch'");
    target.dailyReportSwitch = Utils.castView(view, R.id.dailyReportSwitch, "field 'dailyReportSwitch'", Switch.class);
    dailyReportSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleDailyNotificationSwitch(p0, p1);
      }
    });
    // Both report time fields share dailyReportTimeFieldClicked. The clicked view is passed on so
    // the handler can set its routing flags from the view's id.
    view = Utils.findRequiredView(source, R.id.dailyReportTimeField, "field 'dailyReportTimeField' and method 'dailyReportTimeFieldClicked'");
    target.dailyReportTimeField = Utils.castView(view, R.id.dailyReportTimeField, "field 'dailyReportTimeField'", EditText.class);
    dailyReportTimeFieldView = view;
    // The debouncing listener collapses near-simultaneous repeat clicks into one, so a quick
    // double tap does not open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyReportTimeFieldClicked(p0);
      }
    });
    target.dailyReportTimeLabel = Utils.findRequiredViewAsType(source, R.id.dailyReportTimeLabel, "field 'dailyReportTimeLabel'", TextView.class);

    view = Utils.findRequiredView(source, R.id.weeklyReportSwitch, "field 'weeklyReportSwitch' and method 'toggleDailyNotificationSwitch'");
    target.weeklyReportSwitch = Utils.castView(view, R.id.weeklyReportSwitch, "field 'weeklyReportSwitch'", Switch.class);
    weeklyReportSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleDailyNotificationSwitch(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.weeklyReportTimeField, "field 'weeklyReportTimeField' and method 'dailyReportTimeFieldClicked'");
    target.weeklyReportTimeField = Utils.castView(view, R.id.weeklyReportTimeField, "field 'weeklyReportTimeField'", EditText.class);
    weeklyReportTimeFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dailyReportTimeFieldClicked(p0);
      }
    });
    target.weeklyReportTimeLabel = Utils.findRequiredViewAsType(source, R.id.weeklyReportTimeLabel, "field 'weeklyReportTimeLabel'", TextView.class);
    // setDayStartTime only ever receives this view, which is why its id check always comes out
    // true.
    view = Utils.findRequiredView(source, R.id.dailyStartTimeField, "field 'dailyStartTimeField' and method 'setDayStartTime'");
    target.dailyStartTimeField = Utils.castView(view, R.id.dailyStartTimeField, "field 'dailyStartTimeField'", EditText.class);
    dailyStartTimeFieldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDayStartTime(p0);
      }
    });
    // Label and card fields get no listener, so they are not kept here for unbind.
    target.dailyUsageLimitLabel = Utils.findRequiredViewAsType(source, R.id.dailyUsageLimitLabel, "field 'dailyUsageLimitLabel'", TextView.class);
    target.dailyUnlockCountLabel = Utils.findRequiredViewAsType(source, R.id.dailyUnlockCountLabel, "field 'dailyUnlockCountLabel'", TextView.class);
    target.adFreeCard = Utils.findRequiredViewAsType(source, R.id.ad_free_version_layout, "field 'adFreeCard'", CardView.class);
    // The overlay switch is not written into target; the activity fetches it itself with
    // findViewById in onCreate. Its listener is attached here, before that lookup runs.
    overlaySwitchView = Utils.findRequiredView(source, R.id.overlay_switch, "method 'toggleFloatingClock'");
    ((CompoundButton) overlaySwitchView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.toggleFloatingClock(p0, p1);
      }
    });
    rateUsView = Utils.findRequiredView(source, R.id.rateUsView, "method 'rateNow'");
    rateUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rateNow();
      }
    });
    emailUsView = Utils.findRequiredView(source, R.id.emailUsView, "method 'emailUs'");
    emailUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.emailUs();
      }
    });
    setAppUsageLimitView =  Utils.findRequiredView(source, R.id.setAppUsageLimitView, "method 'appUsageLimitViewClicked'");
    setAppUsageLimitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.appUsageLimitViewClicked ();
      }
    });
    disableAppView = Utils.findRequiredView(source, R.id.disableAppView, "method 'disableAppViewClicked'");
    disableAppView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disableAppViewClicked ();
      }
    });
    // The dialog and launch rows use the same find-then-debounce pattern. Their target methods
    // take no arguments, so the clicked view is not passed on.
    setGoalView = Utils.findRequiredView(source, R.id.set_goal, "method 'showGoalDialog'");
    setGoalView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGoalDialog ();
      }
    });
    introActivityView = Utils.findRequiredView(source, R.id.intro_activity, "method 'openAppIntro'");
    introActivityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAppIntro();
      }
    });

    setThemeThresholdView = Utils.findRequiredView(source, R.id.set_theme_threshold, "method 'showThemeThresholdDialog'");
    setThemeThresholdView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showThemeThresholdDialog();
      }
    });
    privacyPolicyView = Utils.findRequiredView(source, R.id.privacy_policy, "method 'showPrivacyPolicy'");
    privacyPolicyView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

      }
    });
    changeLanguageView = Utils.findRequiredView(source, R.id.change_language, "method 'changeLanguage'");
    changeLanguageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeLanguage();
      }
    });
    faqCardView = Utils.findRequiredView(source, R.id.faq_card, "method 'openFaqs'");
    faqCardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFaqs();
      }
    });
    aboutUsView = Utils.findRequiredView(source, R.id.about_us, "method 'openAboutUs'");
    aboutUsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

      }
    });
    // Looked up, so the id must exist in the layout, but given no listener; unbind only drops the
    // reference.
    inAppPurchaseView = Utils.findRequiredView(source, R.id.in_app_purchase, "method 'openInAppPurchase'");
    shareView = Utils.findRequiredView(source, R.id.shareView, "method 'shareDrawable'");
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {

      }
    });
  }

  /**
   * Undoes the constructor: each stored listener is detached and each reference set to null.
   * Fields assigned on target are left as they are.
   */
  @Override
  public void unbind() {
    ((CompoundButton) dailyReportSwitchView).setOnCheckedChangeListener(null);
    dailyReportSwitchView = null;
    dailyReportTimeFieldView.setOnClickListener(null);
    dailyReportTimeFieldView = null;
    ((CompoundButton) weeklyReportSwitchView).setOnCheckedChangeListener(null);
    weeklyReportSwitchView = null;
    weeklyReportTimeFieldView.setOnClickListener(null);
    weeklyReportTimeFieldView = null;
    dailyStartTimeFieldView.setOnClickListener(null);
    dailyStartTimeFieldView = null;
    ((CompoundButton) overlaySwitchView).setOnCheckedChangeListener(null);
    overlaySwitchView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    emailUsView.setOnClickListener(null);
    emailUsView = null;
    setAppUsageLimitView.setOnClickListener(null);
    setAppUsageLimitView = null;
    disableAppView.setOnClickListener(null);
    disableAppView = null;
    setGoalView.setOnClickListener(null);
    setGoalView = null;
    introActivityView.setOnClickListener(null);
    introActivityView = null;
    setThemeThresholdView.setOnClickListener(null);
    setThemeThresholdView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    changeLanguageView.setOnClickListener(null);
    changeLanguageView = null;
    faqCardView.setOnClickListener(null);
    faqCardView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    inAppPurchaseView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
