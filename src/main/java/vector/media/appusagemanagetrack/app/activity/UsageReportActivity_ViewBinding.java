/*
 * Binds viewPager and tabLayout of a UsageReportActivity from a source view by id, and clears them
 * on unbind.
 */
package vector.media.appusagemanagetrack.app.activity;

import butterknife.internal.Utils;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import vector.media.appusagemanagetrack.app.R;

public class UsageReportActivity_ViewBinding implements Unbinder {

    private UsageReportActivity target;

    public UsageReportActivity_ViewBinding(UsageReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing or the view
        // has another type; the description string names the field in that message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        target.viewPager = null;
        target.tabLayout = null;
        target = null;
    }
}
