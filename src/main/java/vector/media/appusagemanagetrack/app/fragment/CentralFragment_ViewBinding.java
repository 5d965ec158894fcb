package vector.media.appusagemanagetrack.app.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.BarChart;

import vector.media.appusagemanagetrack.app.R;

/**
 * Binds CentralFragment's views by ID and routes clicks. Both chart tab buttons go to toggleGraph.
 * Both progress rings, the remaining-time text and the usage layout go to openUsageReport. The
 * close button goes to quoteCloseButtonClicked.
 */
public class CentralFragment_ViewBinding implements Unbinder {
  private CentralFragment target;

  private View viewUsageTimeButton;

  private View viewUnlockCountButton;

  private View viewUnlockProgress;

  private View viewUsageTimeProgress;

  private View viewUsageLayout;

  private View viewRemainingTime;

  private View viewCloseButton;

  /**
   * Each lookup string names the field or method it serves. Some IDs differ from the field names:
   * todayUnlockCountView comes from R.id.count and barChart from R.id.chart, so layout changes
   * must keep those IDs.
   */
  public CentralFragment_ViewBinding(final CentralFragment target, View source) {
    this.target = target;

    View view;
    target.todayScreenTime = am.b_2.a(source, R.id.todayScreenTime, "field 'todayScreenTime'", TextView.class);
    target.todayUnlockCountView = am.b_2.a(source, R.id.count, "field 'todayUnlockCountView'", TextView.class);
    target.barChart = am.b_2.a(source, R.id.chart, "field 'barChart'", BarChart.class);
    target.timelineChart = am.b_2.a(source, R.id.timelineChart, "field 'timelineChart'", BarChart.class);
    view = am.b_2.a(source, R.id.usageTimeButton, "field 'usageTimeButton' and method 'toggleGraph'");
    target.usageTimeButton = am.b_2.b(view, R.id.usageTimeButton, "field 'usageTimeButton'", TextView.class);
    viewUsageTimeButton = view;
    // The clicked view itself is passed, so toggleGraph can tell the two buttons apart by their
    // IDs.
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.toggleGraph(v);
      }
    });
    view = am.b_2.a(source, R.id.unlockCountButton, "field 'unlockCountButton' and method 'toggleGraph'");
    target.unlockCountButton = am.b_2.b(view, R.id.unlockCountButton, "field 'unlockCountButton'", TextView.class);
    viewUnlockCountButton = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.toggleGraph(v);
      }
    });
    view = am.b_2.a(source, R.id.unlockProgress, "field 'unlockProgress' and method 'openUsageReport'");
    target.unlockProgress = am.b_2.b(view, R.id.unlockProgress, "field 'unlockProgress'", CircularProgressIndicator.class);
    viewUnlockProgress = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.openUsageReport();
      }
    });
    view = am.b_2.a(source, R.id.usageTimeProgress, "field 'usageTimeProgress' and method 'openUsageReport'");
    target.usageTimeProgress = am.b_2.b(view, R.id.usageTimeProgress, "field 'usageTimeProgress'", CircularProgressIndicator.class);
    viewUsageTimeProgress = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.openUsageReport();
      }
    });
    view = am.b_2.a(source, R.id.remainingTimeView, "field 'remainingTimeView' and method 'openUsageReport'");
    target.remainingTimeView = am.b_2.b(view, R.id.remainingTimeView, "field 'remainingTimeView'", TextView.class);
    viewRemainingTime = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.openUsageReport();
      }
    });
    target.quoteView = am.b_2.a(source, R.id.quoteView, "field 'quoteView'", TextView.class);
    // usageLayout shares openUsageReport with the rings, so a tap anywhere on it opens the report.
    view = am.b_2.a(source, R.id.usageLayout, "field 'usageLayout' and method 'openUsageReport'");
    target.usageLayout = am.b_2.b(view, R.id.usageLayout, "field 'usageLayout'", RelativeLayout.class);
    viewUsageLayout = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.openUsageReport();
      }
    });
    target.goalUnlockCountView = am.b_2.a(source, R.id.goalUnlockCountView, "field 'goalUnlockCountView'", TextView.class);
    target.goalUsageTimeView = am.b_2.a(source, R.id.goalUsageTimeView, "field 'goalUsageTimeView'", TextView.class);
    target.parentLayout = am.b_2.a(source, R.id.parentLayout, "field 'parentLayout'", ViewGroup.class);
    target.quoteCard = am.b_2.a(source, R.id.quoteCard, "field 'quoteCard'", CardView.class);
    target.mostUsedAppView = am.b_2.a(source, R.id.mostUsedAppView, "field 'mostUsedAppView'", ImageView.class);
    target.mostVisitedAppView = am.b_2.a(source, R.id.mostVisitedAppView, "field 'mostVisitedAppView'", ImageView.class);
    target.mostUsedAppLabel = am.b_2.a(source, R.id.mostUsedAppLabel, "field 'mostUsedAppLabel'", TextView.class);
    target.mostVisitedAppLabel = am.b_2.a(source, R.id.mostVisitedAppLabel, "field 'mostVisitedAppLabel'", TextView.class);
    // The close button has no field, so it is reachable only through this listener.
    view = am.b_2.a(source, R.id.closeButton, "method 'quoteCloseButtonClicked'");
    viewCloseButton = view;
    view.setOnClickListener(new am.a_2() {
      @Override
      public void a(View v) {
        target.quoteCloseButtonClicked();
      }
    });
  }
}
