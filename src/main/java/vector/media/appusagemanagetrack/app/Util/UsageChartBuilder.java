/*
 * Fills bar charts with a week of unlock counts, a week of usage minutes, or usage per slot across
 * one day. Each public method first calls applyBaseStyle for the shared axis, touch and label
 * setup. It then builds the bar entries and legend, adds a dashed goal line from preferences for
 * the weekly charts, and ends with setData and invalidate so the chart redraws. The usage chart
 * puts past days on x 1 to 6 and today on x 7, which the formatter in applyBaseStyle maps to day
 * names and TODAY.
 */
package vector.media.appusagemanagetrack.app.Util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.pojo.AppUsageEntry;
import vector.media.appusagemanagetrack.app.pojo.WeekInfo;
import vector.media.appusagemanagetrack.app.pojo.UsageCounter;

/**
 * Provides static methods to populate {@link BarChart} with various data
 */

public class UsageChartBuilder {


    /**
     * Builds a goal line at the given y value, dashed with 16-unit dashes and 8-unit gaps and no
     * phase offset, in the resolved color.
     */
    private static LimitLine createLimitLine(Context context, float limit, int color) {
        LimitLine ulLine = new LimitLine(limit);
        ulLine.enableDashedLine(16f, 8f, 0f);
        ulLine.a(ContextCompat.getColor(context, color));
        return ulLine;
    }

    public static void populateUnlockChart(Context context, BarChart chart) {
        applyBaseStyle(context, chart);
        List<String> dayLabels = TimeUtil.getWeekDayLabels();
        Collections.reverse(dayLabels);

        List<UsageCounter> uc = TimeUtil.getUsageCounters(context, dayLabels);
        List<BarEntry> values = new ArrayList<>();
        int max = 0;
        for (UsageCounter u : uc) {
            // Each bar's x comes from getUsageCount and its y is the unlock count. max keeps the
            // highest unlock count for the axis value below.
            values.add(new BarEntry(u.getUsageCount(), u.getUnlockCount()));
            max = max > u.getUnlockCount() ? max : u.getUnlockCount();
        }

        Legend legend = chart.getLegend();
        legend.c(context.getResources().getColor(R.color.unlock_progress));

        LegendEntry ufe = new LegendEntry("Unlock Count", Legend.LegendForm.SQUARE, 12f, 1f, null, context.getResources().getColor(R.color.unlock_progress));
        LegendEntry goalLegend;
        int goal = PrefsUtil.getUnlockGoal(context);
        goalLegend = new LegendEntry("Usage Goal (" + goal + " times)", Legend.LegendForm.LINE, 12f, 1f, null, context.getResources().getColor(R.color.unlock_progress));
        List<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.add(ufe);
        legendEntries.add(goalLegend);
        legend.b(legendEntries);

        chart.getAxisLeft().m();
        int realGoal = PrefsUtil.getUnlockGoal(context);
        chart.getAxisLeft().addLimitLine(createLimitLine(context, PrefsUtil.getUnlockGoal(context), R.color.unlock_progress));
        // The value passed here is 10 above the larger of the highest unlock count and the goal,
        // so 45 unlocks with a goal of 30 gives 55.
        chart.getAxisLeft().b(max > realGoal ? max + 10f : realGoal + 10f);
        BarDataSet bds = new BarDataSet(values, "Unlock Count");
        bds.c(context.getResources().getColor(R.color.unlock_progress));

        chart.setFitBars(true);
        bds.d(context.getResources().getColor(R.color.unlock_progress));

        bds.setStackLabels(context.getResources().getStringArray(R.array.weekdat_list));

        BarData barData = new BarData(bds);

        barData.a(0.4f);
        chart.setData(barData);
        chart.invalidate();

    }

    /**
     * todayUsage is plotted at x 7 exactly as passed, and it also takes part in maxY.
     */
    public static void populateUsageChart(Context context, BarChart chart, long todayUsage) {
        applyBaseStyle(context, chart);
        Gson gson = new GsonBuilder().create();
        List<String> dates = AppUsageUtil.getLastSevenDates();
        ArrayList<WeekInfo> weekInfos = AppUsageUtil.getWeekInfos(context);

        Map<String, Long> dayUsageList = new HashMap<>();

        for (WeekInfo w : weekInfos) {
            // Maps each stored day's date to its total usage in whole minutes, found by parsing
            // the day's JSON into AppUsageEntry items and summing them.
            dayUsageList.put(w.date, TimeUnit.MILLISECONDS.toMinutes(AppUsageEntry.sumUsage(context, gson.fromJson(w.data, new TypeToken<ArrayList<AppUsageEntry>>() {
            }.getType()))));
        }


        List<BarEntry> values = new ArrayList<>();
        float maxY = 0f;
        // Fills x 6 down to 1. x 6 takes dates[0], x 5 takes dates[1], and so on down to x 1 with
        // dates[5]. A position at or beyond the number of stored days gets 0, so with 3 stored
        // days x 3 to 1 are 0.
        for (int i = 6; i > 0; i--) {
            float y = 0;
            if ((6 - i) < dayUsageList.size()) {
                y = dayUsageList.get(dates.get(6 - i));

            }

            values.add(new BarEntry(i, y));
            maxY = maxY > y ? maxY : y;
        }
        int lastX = 7;

        values.add(new BarEntry(lastX, todayUsage));
        maxY = maxY > todayUsage ? maxY : todayUsage;

        chart.getAxisLeft().m();
        long goal = TimeUnit.MILLISECONDS.toMinutes(
                PrefsUtil.getUsageGoal(context));
        // The value is 30 minutes above the larger of the tallest bar and the goal, so a
        // 120-minute goal with a 90-minute peak gives 150.
        chart.getAxisLeft().b(
                maxY > goal ? maxY + 30 : goal + 30
        );
        chart.getAxisLeft().addLimitLine(createLimitLine(context, goal, R.color.usage_progress));

        Legend legend = chart.getLegend();
        legend.c(context.getResources().getColor(R.color.usage_progress));

        LegendEntry ufe = new LegendEntry("Usage Minutes", Legend.LegendForm.SQUARE, 12f, 1f, null, context.getResources().getColor(R.color.usage_progress));
        LegendEntry goalLegend;
        int goalMins = (int) TimeUnit.MILLISECONDS.toMinutes(PrefsUtil.getUsageGoal(context));
        goalLegend = new LegendEntry("Usage Goal (" + goalMins + " minutes)", Legend.LegendForm.LINE, 12f, 1f, null, context.getResources().getColor(R.color.usage_progress));

        List<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.add(ufe);
        legendEntries.add(goalLegend);
        legend.b(legendEntries);


        BarDataSet bds = new BarDataSet(values, "Usage Minutes");
        bds.c(context.getResources().getColor(R.color.usage_progress));

        chart.setFitBars(true);
        bds.d(context.getResources().getColor(R.color.usage_progress));

        bds.setStackLabels(context.getResources().getStringArray(R.array.weekdat_list));

        BarData barData = new BarData(bds);

        barData.a(0.4f);
        chart.setData(barData);
        chart.invalidate();

    }

    public static void populateHourlyChart(Context context, BarChart chart, long[] usage) {
        applyBaseStyle(context, chart);


        List<BarEntry> values = new ArrayList<>();

        // Bars start at x 1, so array slot 0 sits at x 1 and slot n at x n+1.
        for (int i = 0; i < usage.length; i++) {
            values.add(new BarEntry(i + 1, usage[i]));

        }


        Legend legend = chart.getLegend();
        legend.c(context.getResources().getColor(R.color.usage_progress));

        LegendEntry ufe = new LegendEntry("Usage/30 Minutes", Legend.LegendForm.SQUARE, 12f, 1f, null, context.getResources().getColor(R.color.usage_progress));

        List<LegendEntry> legendEntries = new ArrayList<>();
        legendEntries.add(ufe);
        legend.b(legendEntries);


        // Forces exactly seven evenly spaced labels, which the formatter below turns into times of
        // day.
        chart.getXAxis().setLabelCount(7, true);
        // Replaces the day-name formatter set by applyBaseStyle, because this chart's x values are
        // slots rather than days.
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Below 4 reads 12 am, 4 to under 12 reads 4 am, 12 to under 20 reads 8 am, and
                // each later band of 8 adds four hours up to 8 pm for 36 to under 44. Values of 44
                // and above fall through to 12 am. For example, x 30 reads 4 pm.
                if (!(value < 4)) {
                    if (value < 12) {
                        return "4 am";
                    }

                    if (value < 12 + 8) {
                        return " 8 am";

                    }
                    if (value < 12 + 16) {
                        return "12 pm";
                    }
                    if (value < 12 + 24) {
                        return "4 pm";
                    }

                    if (value < 12 + 32) {
                        return "8 pm";
                    }
                }

                return "12 am";
            }
        });


        BarDataSet bds = new BarDataSet(values, "");
        bds.a(false);

        bds.c(context.getResources().getColor(R.color.usage_progress));

        chart.setFitBars(true);
        bds.d(context.getResources().getColor(R.color.usage_progress));

        BarData barData = new BarData(bds);
        barData.a(0.8f);
        chart.setData(barData);

        // The argument is 1,800,000 ms converted to minutes, which is 30.
        chart.getAxisLeft().b(TimeUnit.MILLISECONDS.toMinutes(1800000L));
        chart.getAxisLeft().a(3);

        chart.invalidate();

    }

    /**
     * Shared setup for all three charts: an empty description, no touch, zoom or double-tap zoom,
     * the x axis at the bottom, and a formatter that names days of the week.
     */
    private static void applyBaseStyle(Context context, final BarChart chart) {
        final List<String> dayLabels = TimeUtil.getWeekDayLabels();
        // Reversed before the formatter captures the list. The formatter reads index value-1, so x
        // 1 shows the first entry of the reversed list.
        Collections.reverse(dayLabels);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setTouchEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.a(true);
        xAxis.c(context.getResources().getColor(R.color.secondary_text));
        xAxis.b(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(context.getResources().getColor(R.color.secondary_text));
        leftAxis.b(false);
        leftAxis.a(0f);

        leftAxis.a(2);

        chart.getAxisRight().c(false);

        //scroll stuffs
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setOnClickListener(null);
        chart.getAxisRight().a(true);
        chart.getAxisLeft().a(true);
        chart.getXAxis().a(false);

        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Checked before the range test so that x 7 shows TODAY even when there are seven
                // or fewer labels.
                if (value == 7) {
                    return "TODAY";
                }
                // Values at or below 0, or at or beyond the label count, get no label. With seven
                // labels, only x 1 to 6 are named, using indices 0 to 5.
                if (value <= 0 || value >= dayLabels.size()) {
                    return "";
                }

                return dayLabels.get(((int) value - 1));
            }
        });
    }
}
