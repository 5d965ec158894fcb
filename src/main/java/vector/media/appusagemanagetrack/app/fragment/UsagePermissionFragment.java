/*
 * Asks for usage-access permission. Its button opens the system usage access settings when access
 * is missing and some activity can handle that screen; otherwise it shows a toast. Once access is
 * granted, onResume replaces the contents of R.id.container with PermissionSuccessFragment, on the
 * back stack.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;

public class UsagePermissionFragment extends Fragment {

    View rootView;
    public UsagePermissionFragment() {}

    /**
     * Asks the package manager for activities matching the intent with MATCH_DEFAULT_ONLY and
     * returns true when at least one is found. The button therefore calls startActivity only when
     * something can open the screen.
     */
    public static boolean isIntentResolvable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list       = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_dialog_permission, container, false);

        Button giveUsagePermissionBtn = (Button) rootView.findViewById(R.id.give_permission);
        giveUsagePermissionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the Permission page
                if (!TimeUtil.hasUsageAccess(getActivity())) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
                    if (isIntentResolvable(getActivity(), intent))
                        startActivity(intent);
                    else
                        Toast.makeText(getActivity(), "Sorry, This permission is " +
                                "not Accessible on this device.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs on returning from the settings screen, so access granted there moves
        // the flow on to the success screen without another tap.
        if (TimeUtil.hasUsageAccess(getActivity())) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .replace(R.id.container, new PermissionSuccessFragment(), "permissionSuccessFragment")
                    .addToBackStack(null)
                    .commit();
        }

        // permission is already given and activity can start
        else if(TimeUtil.hasUsageAccess(getActivity())) {
            Intent i = new Intent(getActivity(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            getActivity().startActivity(i);
            getActivity().finish();
        }
    }
}
