/*
 * Asks for the draw-over-other-apps permission and moves on once it is granted. The button opens
 * the system overlay settings page for this package. On API 23 and later, onResume records whether
 * overlays are allowed. When usage access is also granted, it starts usage tracking and
 * FloatingViewService, then either replaces IntroActivity with MainActivity or removes this
 * fragment. onActivityResult records the outcome when a result with request code 2084 arrives
 * here.
 */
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

public class OverlayPermissionFragment extends Fragment {
    /**
     * Ties the settings request to the result branch in onActivityResult; both must use this same
     * value.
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
            // In this method, tracking starts only on RESULT_OK; any other result code stores
            // false.
            if (resultCode == Activity.RESULT_OK) {
                PrefsUtil.setOverlayPermission(getActivity(), true);
                TimeUtil.initUsageTracking(getActivity());
                getActivity().startService(new Intent(getActivity(), FloatingViewService.class));
            } else {
                PrefsUtil.setOverlayPermission(getActivity(), false);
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
                String packageName = getActivity().getPackageName();
                // The package: URI opens the settings page for this app rather than the general
                // overlay list.
                getActivity().startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + packageName)), OVERLAY_REQUEST_CODE);
            }
        });
    }

    @Override
    public void onResume() {
        // onResume runs again when the user comes back from the settings page, so a permission
        // granted there is picked up here.
        super.onResume();

        // Settings.canDrawOverlays exists only from API 23; on older versions this method does
        // nothing beyond the super call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getActivity())) {
                PrefsUtil.setOverlayPermission(getActivity(), true);

                if (TimeUtil.hasUsageAccess(getActivity())) {
                    TimeUtil.initUsageTracking(getActivity());
                    // start overlay service
                    getActivity().startService(new Intent(getActivity(), FloatingViewService.class));

                    // from IntroActivity and both permissions given then start MainActivity
                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("IntroActivity")) {
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity
                        // does not return to the intro screens.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    }

                    // otherwise remove this fragment
                    else {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();

                        // set enter and exit animations
                        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit);
                        ft.remove(this);
                        ft.commit();
                        // popBackStack also reverses the topmost back-stack entry, if there is
                        // one, and is carried out asynchronously after this removal is committed.
                        fm.popBackStack();
                    }
                }
            }
        }
    }


}
