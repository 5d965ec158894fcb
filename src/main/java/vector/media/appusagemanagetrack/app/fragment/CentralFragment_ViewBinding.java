/*
 * Looks up every view that CentralFragment declares with @BindView and assigns it to the
 * fragment's package-private fields. It also attaches debounced click listeners that call
 * toggleGraph, openUsageReport or quoteCloseButtonClicked. The seven clickable views are held in
 * private fields so that unbind can clear their listeners, while the plain field assignments stay
 * on the fragment. If a view is missing from the layout or has the wrong type, the constructor
 * fails with the quoted description in its message.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import vector.media.appusagemanagetrack.app.R;

public class CentralFragment_ViewBinding implements Unbinder {
  private CentralFragment target;

  /**
   * Each of these view fields exists only so that unbind can reach the view whose listener was
   * set.
   */
  private View viewUsageTimeButton;

  private View viewUnlockCountButton;

  private View viewUnlockProgress;

  private View viewUsageTimeProgress;

  private View viewUsageLayout;

  private View viewRemainingTime;

  private View viewCloseButton;

  public CentralFragment_ViewBinding(final CentralFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds the view by id and checks it against the given class. If the
    // layout switches to another widget type, the failure happens here rather than at first use.
    target.todayScreenTime = Utils.findRequiredViewAsType(source, R.id.todayScreenTime, "field 'todayScreenTime'", TextView.class);
    target.todayUnlockCountView = Utils.findRequiredViewAsType(source, R.id.count, "field 'todayUnlockCountView'", TextView.class);
    // Both charts have the BarChart type: barChart shows the chart chosen by the tab buttons, and
    // timelineChart shows the timeline.
    target.barChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'barChart'", BarChart.class);
    target.timelineChart = Utils.findRequiredViewAsType(source, R.id.timelineChart, "field 'timelineChart'", BarChart.class);
    // A view that is both a field and a click target is found once, cast with castView, stored for
    // unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.usageTimeButton, "field 'usageTimeButton' and method 'toggleGraph'");
    target.usageTimeButton = Utils.castView(view, R.id.usageTimeButton, "field 'usageTimeButton'", TextView.class);
    viewUsageTimeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, which is how toggleGraph tells the usage-time button
        // from the unlock-count button.
        target.toggleGraph(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlockCountButton, "field 'unlockCountButton' and method 'toggleGraph'");
    target.unlockCountButton = Utils.castView(view, R.id.unlockCountButton, "field 'unlockCountButton'", TextView.class);
    viewUnlockCountButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleGraph(v);
      }
    });
    // unlockProgress, usageTimeProgress, remainingTimeView and usageLayout all lead to
    // openUsageReport, matching the four ids in the fragment's @OnClick list.
    view = Utils.findRequiredView(source, R.id.unlockProgress, "field 'unlockProgress' and method 'openUsageReport'");
    target.unlockProgress = Utils.castView(view, R.id.unlockProgress, "field 'unlockProgress'", CircularProgressIndicator.class);
    viewUnlockProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUsageReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.usageTimeProgress, "field 'usageTimeProgress' and method 'openUsageReport'");
    target.usageTimeProgress = Utils.castView(view, R.id.usageTimeProgress, "field 'usageTimeProgress'", CircularProgressIndicator.class);
    viewUsageTimeProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUsageReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.remainingTimeView, "field 'remainingTimeView' and method 'openUsageReport'");
    target.remainingTimeView = Utils.castView(view, R.id.remainingTimeView, "field 'remainingTimeView'", TextView.class);
    viewRemainingTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUsageReport();
      }
    });
    // quoteView is bound without a listener, so it is not stored for unbind.
    target.quoteView = Utils.findRequiredViewAsType(source, R.id.quoteView, "field 'quoteView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.usageLayout, "field 'usageLayout' and method 'openUsageReport'");
    target.usageLayout = Utils.castView(view, R.id.usageLayout, "field 'usageLayout'", RelativeLayout.class);
    viewUsageLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openUsageReport();
      }
    });
    target.goalUnlockCountView = Utils.findRequiredViewAsType(source, R.id.goalUnlockCountView, "field 'goalUnlockCountView'", TextView.class);
    target.goalUsageTimeView = Utils.findRequiredViewAsType(source, R.id.goalUsageTimeView, "field 'goalUsageTimeView'", TextView.class);
    // parentLayout is the ViewGroup that quoteCloseButtonClicked animates.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", ViewGroup.class);
    target.quoteCard = Utils.findRequiredViewAsType(source, R.id.quoteCard, "field 'quoteCard'", CardView.class);
    target.mostUsedAppView = Utils.findRequiredViewAsType(source, R.id.mostUsedAppView, "field 'mostUsedAppView'", ImageView.class);
    target.mostVisitedAppView = Utils.findRequiredViewAsType(source, R.id.mostVisitedAppView, "field 'mostVisitedAppView'", ImageView.class);
    target.mostUsedAppLabel = Utils.findRequiredViewAsType(source, R.id.mostUsedAppLabel, "field 'mostUsedAppLabel'", TextView.class);
    target.mostVisitedAppLabel = Utils.findRequiredViewAsType(source, R.id.mostVisitedAppLabel, "field 'mostVisitedAppLabel'", TextView.class);
    // closeButton has no matching field in the fragment, so only the listener and the unbind
    // reference are set.
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'quoteCloseButtonClicked'");
    viewCloseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quoteCloseButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Each listener is removed before its reference is cleared, because the null assignment drops
    // the binding's only handle to that view.
    viewUsageTimeButton.setOnClickListener(null);
    viewUsageTimeButton = null;
    viewUnlockCountButton.setOnClickListener(null);
    viewUnlockCountButton = null;
    viewUnlockProgress.setOnClickListener(null);
    viewUnlockProgress = null;
    viewUsageTimeProgress.setOnClickListener(null);
    viewUsageTimeProgress = null;
    viewRemainingTime.setOnClickListener(null);
    viewRemainingTime = null;
    viewUsageLayout.setOnClickListener(null);
    viewUsageLayout = null;
    viewCloseButton.setOnClickListener(null);
    viewCloseButton = null;
  }
}
