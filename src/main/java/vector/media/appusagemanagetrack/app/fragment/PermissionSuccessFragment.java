/*
 * Confirms that usage access was granted. Its proceed button replaces the contents of
 * R.id.container with a CategoryFragment tagged addictionCategoryFragment, on the back stack, so
 * back returns to this screen.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vector.media.appusagemanagetrack.app.R;

public class PermissionSuccessFragment extends Fragment {

    public PermissionSuccessFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.success_permission_dialog, container, false);

        Button proceedBtn = (Button) rootView.findViewById(R.id.proceed_btn);
        proceedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new CategoryFragment();
                Bundle b = new Bundle();
                // CategoryFragment receives this string through its arguments under the key
                // isPermissionFragment.
                b.putString("isPermissionFragment", "permissionSuccessFragment");
                fragment.setArguments(b);

                // The same enter and exit animations serve both the forward step and the
                // back-stack pop.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                        .replace(R.id.container, fragment, "addictionCategoryFragment")
                        .addToBackStack(null)
                        .commit();
            }
        });

        return rootView;
    }
}
