/*
 * Settings screen built as an activity: it binds its views through ButterKnife, fills them from
 * PrefsUtil in onResume via updateSettingsViews, and writes each user change back to PrefsUtil
 * before refreshing them. The report times and the day-start time share one TimePickerDialog
 * listener. Two boolean flags, set by the click handlers before a picker opens, decide which field
 * and preference the chosen time goes to. The overlay switch starts or stops FloatingViewService,
 * other rows open further activities or dialogs, and picking a language saves it, updates the
 * resources' locale and restarts into IntroActivity.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Pair;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import vector.media.appusagemanagetrack.app.AppUsageTracker;
import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;

/**
 * Despite its name this is an Activity. It is also the click listener for the two language
 * buttons, which live inside a Dialog and so are wired by hand instead of through ButterKnife.
 */
public class SettingsFragment extends AppCompatActivity implements View.OnClickListener {
  @BindView(R.id.dailyReportTimeLabel)
  TextView dailyReportTimeLabel;
  @BindView(R.id.weeklyReportTimeLabel)
  TextView weeklyReportTimeLabel;
  @BindView(R.id.dailyReportTimeField)
  EditText dailyReportTimeField;
  @BindView(R.id.weeklyReportTimeField)
  EditText weeklyReportTimeField;
  @BindView(R.id.dailyReportSwitch)
  Switch dailyReportSwitch;
  @BindView(R.id.weeklyReportSwitch)
  Switch weeklyReportSwitch;
  @BindView(R.id.dailyStartTimeField)
  EditText dailyStartTimeField;
  @BindView(R.id.ad_free_version_layout)
  CardView adFreeCard;
  @BindView(R.id.dailyUsageLimitLabel)
  TextView dailyUsageLimitLabel;
  @BindView(R.id.dailyUnlockCountLabel)
  TextView dailyUnlockCountLabel;
  /**
   * Cached copy of the floating clock preference, set in onCreate and in toggleFloatingClock, and
   * re-read after the overlay permission fragment is committed.
   */
  boolean floatingClockEnabled;
  /**
   * Kept so setLanguage can tell whether it was reached from the language dialog, and dismiss it
   * if so.
   */
  Dialog languageDialog;
  private Button usButton, inButton;
  /**
   * Routing flags read by timeSetListener: the start-time flag wins, then the daily flag, and the
   * weekly branch runs when both are false.
   */
  boolean isDailyReportTimeEdit, isDailyStartTimeEdit;
  Switch overlaySwitch;

  /**
   * Pushes stored preferences into the widgets and greys out a report's label and time field when
   * that report is off. setChecked only fires a switch's listener when the state changes, so
   * calling this from toggleDailyNotificationSwitch does not loop. On resume, however, a stored
   * overlay value that differs from the switch runs toggleFloatingClock.
   */
  private void updateSettingsViews() {
    overlaySwitch.setChecked(PrefsUtil.isFloatingClockEnabled(getApplicationContext()));
    final boolean dailyReport = PrefsUtil.isDailyReportEnabled(getApplicationContext());
    final boolean weeklyReport = PrefsUtil.isWeeklyReportEnabled(getApplicationContext());
    dailyReportSwitch.setChecked(dailyReport);
    weeklyReportSwitch.setChecked(weeklyReport);
    dailyReportTimeField.setText(TimeUtil.formatTime(PrefsUtil.getDailyReportTime(getApplicationContext())));
    weeklyReportTimeField.setText(TimeUtil.formatTime(PrefsUtil.getWeeklyReportTime(getApplicationContext())));
    dailyStartTimeField.setText(TimeUtil.formatTime(PrefsUtil.getDayStartTime(getApplicationContext())));
    if (dailyReport) {
      dailyReportTimeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_text));
      dailyReportTimeField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_text));
    } else {
      dailyReportTimeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.secondary_text));
      dailyReportTimeField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.secondary_text));
    }
    if (weeklyReport) {
      weeklyReportTimeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_text));
      weeklyReportTimeField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_text));
    } else {
      weeklyReportTimeLabel.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.secondary_text));
      weeklyReportTimeField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.secondary_text));
    }
  }

  /**
   * Shared by both report switches; the view id picks which preference is written, and the refresh
   * afterwards recolours the matching time row.
   */
  @OnCheckedChanged({ R.id.dailyReportSwitch, R.id.weeklyReportSwitch })
  public void toggleDailyNotificationSwitch(final CompoundButton compoundButton,
      final boolean isChecked) {
    if (compoundButton.getId() == R.id.dailyReportSwitch) {
      PrefsUtil.setDailyReportEnabled(getApplicationContext(), isChecked);
    } else {
      PrefsUtil.setWeeklyReportEnabled(getApplicationContext(), isChecked);
    }
    updateSettingsViews();
  }

  /**
   * Must run after changeLanguage has looked both buttons up, or they are null; their clicks land
   * in onClick.
   */
  private void bindLanguageButtons() {
    usButton.setOnClickListener(this);
    inButton.setOnClickListener(this);
  }

  @OnClick(R.id.intro_activity)
  public void openAppIntro() {
    Intent openIntroIntent = new Intent(getApplicationContext(), IntroActivity.class);
    openIntroIntent.putExtra("settingsFragmentCall", "settingsFragment");
    startActivity(openIntroIntent);
  }

  @OnClick(R.id.set_goal)
  public void showGoalDialog() {
    GoalDialogFragment goalDialog = new GoalDialogFragment();
    goalDialog.show(getFragmentManager(), "setGoal");
  }

  @OnClick(R.id.set_theme_threshold)
  public void showThemeThresholdDialog() {
    ThresholdDialogFragment dialog = new ThresholdDialogFragment();
    dialog.show(getFragmentManager(), "setThemeThreshold");
  }

  @OnClick(R.id.change_language)
  public void changeLanguage() {
    // A new Dialog is built on every tap and replaces the stored reference, so setLanguage only
    // sees the latest one.
    languageDialog = new Dialog(this);
    languageDialog.setContentView(R.layout.change_language_diolog);
    usButton = languageDialog.findViewById(R.id.us_button);
    inButton = languageDialog.findViewById(R.id.in_button);
    languageDialog.setTitle(R.string.select_your_language);
    languageDialog.show();
    // Listeners are attached after show(); both buttons come from the dialog's own content view.
    bindLanguageButtons();
  }

  @OnClick(R.id.faq_card)
  public void openFaqs() {
    Intent intent = new Intent(this, FAQFragment.class);
    startActivity(intent);
  }

  @OnClick({ R.id.dailyReportTimeField, R.id.weeklyReportTimeField })
  public void dailyReportTimeFieldClicked(View v) {
    isDailyStartTimeEdit = false;
    isDailyReportTimeEdit = v.getId() == R.id.dailyReportTimeField;
    Pair<Integer, Integer> timePair;
    boolean isTargetEnabled;
    if (isDailyReportTimeEdit) {
      timePair = PrefsUtil.getDailyReportTime(getApplicationContext());
      isTargetEnabled = PrefsUtil.isDailyReportEnabled(getApplicationContext());
    } else {
      timePair = PrefsUtil.getWeeklyReportTime(getApplicationContext());
      isTargetEnabled = PrefsUtil.isWeeklyReportEnabled(getApplicationContext());
    }
    // A disabled report gets no picker, matching its grey text. This picker uses 12-hour mode
    // (false), unlike the 24-hour day-start picker.
    if (isTargetEnabled) {
      new TimePickerDialog(this, timeSetListener, timePair.first, timePair.second, false).show();
    }
  }

  @OnClick(R.id.dailyStartTimeField)
  public void setDayStartTime(View v) {
    // Only this field is bound to the method, so the flag always becomes true; it stays true until
    // a report field click clears it.
    isDailyStartTimeEdit = v.getId() == R.id.dailyStartTimeField;
    Pair<Integer, Integer> timePair = PrefsUtil.getDayStartTime(getApplicationContext());
    new TimePickerDialog(this, timeSetListener, timePair.first, timePair.second, true).show();
  }

  /**
   * Shared by all three pickers. Each branch shows the formatted time and stores the hour/minute
   * pair, and the report branches then ask TimeUtil to schedule that report again with the new
   * time. Example: hour 14 and minute 5 give the text "02:05 PM". Locale.US keeps the AM/PM marker
   * in English whatever the default locale is.
   */
  private TimePickerDialog.OnTimeSetListener timeSetListener =
      new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
          Calendar calendar = Calendar.getInstance();
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);
          calendar.set(Calendar.SECOND, 0);
          SimpleDateFormat format = new SimpleDateFormat("hh:mm a", Locale.US);
          if (isDailyStartTimeEdit) {
            dailyStartTimeField.setText(format.format(calendar.getTime()));
            PrefsUtil.setDayStartTime(getApplicationContext(), new Pair<>(hourOfDay, minute));
          } else if (isDailyReportTimeEdit) {
            dailyReportTimeField.setText(format.format(calendar.getTime()));
            PrefsUtil.setDailyReportTime(getApplicationContext(), new Pair<>(hourOfDay, minute));
            TimeUtil.scheduleDailyReport(getApplicationContext());
          } else {
            weeklyReportTimeField.setText(format.format(calendar.getTime()));
            PrefsUtil.setWeeklyReportTime(getApplicationContext(), new Pair<>(hourOfDay, minute));
            TimeUtil.scheduleWeeklyReport(getApplicationContext());
          }
        }
      };

  @OnClick(R.id.setAppUsageLimitView)
  public void appUsageLimitViewClicked() {
    Intent limitApp = new Intent(this, CustomizeTimerFragment.class);
    startActivity(limitApp);
  }

  @OnClick(R.id.disableAppView)
  public void disableAppViewClicked() {
    Intent disableApp = new Intent(this, WatcherAppFragment.class);
    startActivity(disableApp);
  }

  /**
   * Opens the store listing as a VIEW intent limited by setPackage to one package, so only that
   * app can resolve it.
   */
  @OnClick(R.id.rateUsView) public void rateNow(){
    String url="https://play.google.com/store/apps/details?id=com.example.app" ;
    Intent i = new Intent(Intent.ACTION_VIEW);
    i.setData(Uri.parse(url));
    i.setPackage("com.android.vending");
    startActivity(i);

  }

  @OnClick(R.id.emailUsView) public  void emailUs(){
    // ACTION_VIEW on a mailto URI with subject and body extras. If no app can handle it,
    // startActivity throws ActivityNotFoundException and a toast asks the user to set a mail app.
    try {
      Intent i = new Intent(Intent.ACTION_VIEW,
          Uri.parse("mailto:contact@feedback.example?bcc=dev.one@mail.example,dev.two@mail.example"));
      i.putExtra(Intent.EXTRA_SUBJECT, "Reg: Suggestions/Feedback About AppUsageTracker App");
      i.putExtra(Intent.EXTRA_TEXT,   "Dear AppUsageTracker App Team,\n");
      startActivity(i);
    }
    catch (ActivityNotFoundException e){
      Toast.makeText(getApplicationContext(),"Please set Default email Application",Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    // Binding must follow setContentView because the views are looked up in the inflated layout; a
    // missing required id throws here.
    ButterKnife.bind(this);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("Settings");
      actionBar.setHomeAsUpIndicator(R.drawable.ic_keyboard_backspace_white_24dp);
      actionBar.setDisplayShowTitleEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    overlaySwitch = findViewById(R.id.overlay_switch);
    RelativeLayout purchaseDrawable = findViewById(R.id.in_app_purchase);
    // The ad-free flag only hides the purchase row and shows the ad-free card; otherwise the
    // layout's defaults stay.
    if (PrefsUtil.isAdFreeVersion(getApplicationContext())){
      purchaseDrawable.setVisibility(View.GONE);
      adFreeCard.setVisibility(View.VISIBLE);
    }
    floatingClockEnabled = PrefsUtil.isFloatingClockEnabled(getApplicationContext());
  }

  @OnCheckedChanged(R.id.overlay_switch)
  public void toggleFloatingClock(CompoundButton compoundButton, boolean isChecked) {
    // Handle Check Unchecked for Toggle Button(Overlay View)
    if (isChecked) {
      // change cached state , change switch , update db
      floatingClockEnabled = true;
      // When canShowFloatingClock is false nothing is stored or started; only the cached flag
      // becomes true.
      if (TimeUtil.canShowFloatingClock(getApplicationContext())) {
        PrefsUtil.setFloatingClockEnabled(getApplicationContext(), true);
        overlaySwitch.setChecked(true);
        // While overlay permission is still needed, the permission fragment replaces the
        // container's content with a back stack entry, so Back returns here. The service is not
        // started in this branch.
        if (TimeUtil.needsOverlayPermission(getApplicationContext())) {
          OverlayPermissionFragment permissionFragment = new OverlayPermissionFragment();
          getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
              .replace(R.id.container, permissionFragment, "overlayPermissionDialog")
              .addToBackStack(null)
              .commit();
          // The transaction is committed asynchronously, so this re-read runs before the fragment
          // appears and returns the value stored above.
          floatingClockEnabled = PrefsUtil.isFloatingClockEnabled(getApplicationContext());
          if (floatingClockEnabled) {
            overlaySwitch.setChecked(true);
          } else {
            overlaySwitch.setChecked(false);
          }
        } else {
          // Skips sending another start request to a service that is already running.
          if (!TimeUtil.isServiceRunning(FloatingViewService.class, this)) {
            startService(new Intent(this, FloatingViewService.class));
          }
        }
      }
    } else {
      // Turning the switch off always stores false and stops the service, whether or not it was
      // running.
      floatingClockEnabled = false;
      PrefsUtil.setFloatingClockEnabled(getApplicationContext(), false);
      overlaySwitch.setChecked(false);
      stopService(new Intent(getApplicationContext(), FloatingViewService.class));
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Paired with startTracking in onResume.
    AppUsageTracker.stopTracking();

  }

  @Override public void onResume() {
    super.onResume();
    AppUsageTracker.startTracking();
    // Labels are refreshed on every resume, so values changed in activities opened from here show
    // on return; for example, a goal of 50 reads " 50 Times".
    int unlockGoal = PrefsUtil.getUnlockGoal(getApplicationContext());
    dailyUnlockCountLabel.setText(" " + unlockGoal + " Times");
    dailyUsageLimitLabel.setText(
        TimeUtil.formatDuration(PrefsUtil.getDailyUsageLimit(getApplicationContext()), false));
    updateSettingsViews();
  }

  @Override
  public void onClick(View view) {
    String languageCode = "en";
    int id = view.getId();
    if (id == R.id.in_button) {
      languageCode = "hi";
    } else if (id == R.id.us_button) {
      languageCode = "en";
    }
    setLanguage(languageCode);
  }

  /**
   * An empty code is ignored. Otherwise the code is saved under "Saved Locale", made the JVM
   * default and applied to this context's resources. Only when the language dialog is showing does
   * it open IntroActivity and finish this screen; other callers get the configuration change
   * without a restart.
   */
  public void setLanguage(String languageCode) {
    if (!languageCode.equalsIgnoreCase("")) {
      Locale locale = new Locale(languageCode);
      SharedPreferences.Editor edit =
          getSharedPreferences("Locale Preference", MODE_PRIVATE).edit();
      edit.putString("Saved Locale", languageCode);
      edit.apply();
      Locale.setDefault(locale);
      Configuration configuration = new Configuration();
      configuration.locale = locale;
      getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
      if (languageDialog != null && languageDialog.isShowing()) {
        languageDialog.dismiss();
        Intent intent = new Intent(this, IntroActivity.class);
        intent.putExtra("callerName", "SplashActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }
}
