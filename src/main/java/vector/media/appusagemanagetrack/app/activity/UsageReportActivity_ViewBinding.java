package vector.media.appusagemanagetrack.app.activity;

import am.b_2;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import vector.media.appusagemanagetrack.app.R;

/**
 * Fills the activity's viewPager and tabLayout fields from the views with those ids under source.
 */
public class UsageReportActivity_ViewBinding implements Unbinder {

    private UsageReportActivity target;

    public UsageReportActivity_ViewBinding(UsageReportActivity target, View source) {
        this.target = target;

        target.viewPager = b_2.a(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = b_2.a(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }
}
