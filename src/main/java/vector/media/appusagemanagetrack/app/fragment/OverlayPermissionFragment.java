package vector.media.appusagemanagetrack.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;

/**
 * Screen asking for the draw-over-other-apps permission. Once that and usage access are both
 * granted, it starts usage tracking and FloatingViewService.
 */
public class OverlayPermissionFragment extends Fragment {
    /**
     * The same code must be used when starting the settings screen and when checking the result in
     * onActivityResult.
     */
    private static final int OVERLAY_REQUEST_CODE  = 2084;
    Button permissionButton;
    public OverlayPermissionFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.overlay_permission_dialog, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == OVERLAY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                PrefsUtil.setOverlayPermission(n(), true);
                TimeUtil.initUsageTracking(n());
                n().startService(new Intent(n(), FloatingViewService.class));
            } else {
                // Any result other than RESULT_OK records the permission as not granted.
                PrefsUtil.setOverlayPermission(n(), false);
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        permissionButton =(Button) view.findViewById(R.id.permissiontaker);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String packageName = n().getPackageName();
                // The "package:" URI opens the overlay settings page for this app itself.
                n().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName)), OVERLAY_REQUEST_CODE);
            }
        });
    }

    @Override
    public void z() {
        super.z();

        // Settings.canDrawOverlays exists only from API 23 (M). Below that, nothing here runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(n())) {
                PrefsUtil.setOverlayPermission(n(), true);

                // Overlay permission alone is not enough; without usage access, tracking is not
                // started and this screen stays.
                if (TimeUtil.hasUsageAccess(n())) {
                    TimeUtil.initUsageTracking(n());
                    // start overlay service
                    n().startService(new Intent(n(), FloatingViewService.class));

                    // from IntroActivity and both permissions given then start MainActivity
                    if (n().getClass().getSimpleName().equalsIgnoreCase("IntroActivity")) {
                        Intent i = new Intent(n(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        n().startActivity(i);
                        // Finishing the intro activity keeps it from being returned to from
                        // MainActivity.
                        n().finish();
                    }

                    // otherwise remove this fragment
                    else {
                        FragmentManager fm = n().f();
                        FragmentTransaction ft = fm.a();

                        // set enter and exit animations
                        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                        ft.a(this);
                        ft.c();
                        fm.b();
                    }
                }
            }
        }
    }


}
