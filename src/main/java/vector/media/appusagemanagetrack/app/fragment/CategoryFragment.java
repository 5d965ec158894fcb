/*
 * Shows which usage category the user falls into, based on average daily app use over the past
 * week. onCreateView wires five category cards that each open a CategoryDescriptionDialog, decides
 * whether the proceed button shows, and starts LoadUsageTask. The task sums weekly usage off the
 * main thread into the fragment's float fields, then applyCategory reads averageHours to highlight
 * one card, spin its icon and finish the description text. The progress layout stays up from the
 * task's start until applyCategory runs on a visible fragment, and while it is up the back key
 * shows a toast instead of popping the back stack.
 */
package vector.media.appusagemanagetrack.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.pojo.DailyUsageInfo;

public class CategoryFragment extends Fragment {

    View rootView;
    /**
     * One card per category; the field names differ from the categories they show (superAddictCard
     * is the ADDICTED card, antiSocialistCard the ACHEIVER card, habitualCard HABITUAL,
     * socialistCard DEPENDENT, obsessedCard OBSESSED), as applyCategory pairs them.
     */
    CardView superAddictCard, antiSocialistCard, socialistCard, habitualCard, obsessedCard;
    LinearLayout categoryLayout;
    RelativeLayout progressLayout;
    /**
     * Written by LoadUsageTask.doInBackground on a worker thread and read by applyCategory on the
     * main thread after onPostExecute; only averageHours decides the category.
     */
    float totalHours, totalMinutes, averageMinutes, averageHours;
    TextView description;
    /**
     * Reset to the category_message string in each onCreateView; applyCategory appends the
     * category phrase, so every call adds one more suffix to the same text.
     */
    String message;

    public CategoryFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.addicted_category_layout, container, false);
        antiSocialistCard = (CardView) rootView.findViewById(R.id.anti_socialist_card);
        obsessedCard = (CardView) rootView.findViewById(R.id.insane_card);
        socialistCard = (CardView) rootView.findViewById(R.id.socialist_card);
        habitualCard = (CardView) rootView.findViewById(R.id.sane_card);
        superAddictCard = (CardView) rootView.findViewById(R.id.super_addict_card);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progress_layout);
        TextView ok = (TextView) rootView.findViewById(R.id.proceed_btn);
        description = (TextView) rootView.findViewById(R.id.description);
        message = getString(R.string.category_message);

        // The host activity's simple class name is compared as text, so any host whose class is
        // not named MainActivity counts as another activity.
        String className = getActivity().getClass().getSimpleName();
        Bundle args = getArguments();
        // Starts empty so a missing argument bundle leaves data non-null; Bundle.getString still
        // returns null when the key is absent, hence the null check below.
        String data = "";
        if (args != null) {
            data = args.getString("isPermissionFragment");
        }
        // The proceed button shows when the caller passed isPermissionFragment equal to
        // permissionSuccessFragment (case-insensitive), or whenever the host is not MainActivity;
        // inside MainActivity without that argument it is hidden.
        if ((data != null && data.equalsIgnoreCase("permissionSuccessFragment"))
                || !className.equalsIgnoreCase("MainActivity")) {
            ok.setVisibility(View.VISIBLE);
        } else {
            ok.setVisibility(View.GONE);
        }

        // Each card opens the same description dialog and differs only in the categoryName string
        // in its arguments; the dialog is shown only while the fragment is visible, so a tap
        // during a transition does nothing. It goes through the platform fragment manager, not the
        // support one used for navigation below.
        superAddictCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDescriptionDialog categoryDescriptionDialog = new CategoryDescriptionDialog();
                Bundle args = new Bundle();
                args.putString("categoryName", getResources().getString(R.string.addicted));
                if (isVisible()) {
                    categoryDescriptionDialog.setArguments(args);
                    categoryDescriptionDialog.show(getActivity().getFragmentManager(), "categoryDescription");
                }
            }
        });

        obsessedCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDescriptionDialog categoryDescriptionDialog = new CategoryDescriptionDialog();
                Bundle args = new Bundle();
                args.putString("categoryName", getResources().getString(R.string.obsessed));
                if (isVisible()) {
                    categoryDescriptionDialog.setArguments(args);
                    categoryDescriptionDialog.show(getActivity().getFragmentManager(), "categoryDescription");
                }
            }
        });

        socialistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDescriptionDialog categoryDescriptionDialog = new CategoryDescriptionDialog();
                Bundle args = new Bundle();
                args.putString("categoryName", getResources().getString(R.string.dependent));
                if (isVisible()) {
                    categoryDescriptionDialog.setArguments(args);
                    categoryDescriptionDialog.show(getActivity().getFragmentManager(), "categoryDescription");
                }
            }
        });

        habitualCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDescriptionDialog categoryDescriptionDialog = new CategoryDescriptionDialog();
                Bundle args = new Bundle();
                args.putString("categoryName", getResources().getString(R.string.habitual));
                if (isVisible()) {
                    categoryDescriptionDialog.setArguments(args);
                    categoryDescriptionDialog.show(getActivity().getFragmentManager(), "categoryDescription");
                }
            }
        });

        antiSocialistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoryDescriptionDialog categoryDescriptionDialog = new CategoryDescriptionDialog();
                Bundle args = new Bundle();
                args.putString("categoryName", getResources().getString(R.string.craver));
                if (isVisible()) {
                    categoryDescriptionDialog.setArguments(args);
                    categoryDescriptionDialog.show(getActivity().getFragmentManager(), "categoryDescription");
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment;
                // While overlays cannot be drawn, the overlay permission screen is pushed.
                // Otherwise the floating view is enabled and MainActivity is started.
                if (TimeUtil.needsOverlayPermission(getActivity())) {
                    fragment = new OverlayPermissionFragment();
                    Fragment overlayPermissionDialog = getActivity()
                            .getSupportFragmentManager()
                            .findFragmentByTag("overlayPermissionDialog");
                    // A fragment is added under the "overlayPermissionDialog" tag only when none
                    // has that tag, or when the existing one returns false from both isVisible() and isAdded().
                    // This keeps repeated taps from stacking copies.
                    if (overlayPermissionDialog == null) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(
                                        R.anim.enter, R.anim.exit,
                                        R.anim.enter, R.anim.exit)
                                .replace(R.id.container, fragment, "overlayPermissionDialog").addToBackStack(null)
                                .commit();
                    } else if (!overlayPermissionDialog.isVisible() && !overlayPermissionDialog.isAdded()) {
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(
                                        R.anim.enter, R.anim.exit,
                                        R.anim.enter, R.anim.exit)
                                .replace(R.id.container, fragment, "overlayPermissionDialog").addToBackStack(null)
                                .commit();
                    }

                } else {
                    // The flag is written before it is read back, so the service starts only if
                    // the stored preference holds true after the write.
                    PrefsUtil.setFloatingViewEnabled(getActivity(), true);
                    if (PrefsUtil.isFloatingViewEnabled(getActivity()))
                        getActivity().startService(new Intent(getActivity(), FloatingViewService.class));
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity already in the task, so
                    // MainActivity starts as the only one; finish() then ends this activity as
                    // well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            }
        });
        // Started last so every view field used by onPreExecute and applyCategory is already
        // bound; execute() runs onPreExecute at once, which shows the progress layout.
        new LoadUsageTask(getActivity()).execute();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and hold focus for this key listener to receive events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // A back key-down is consumed either way: during loading it only shows
                            // a toast, otherwise it pops this fragment manager's back stack.
                            // Key-up events and other keys return false and go on to normal
                            // handling.
                            if (progressLayout.getVisibility() == View.VISIBLE)
                                Toast.makeText(getActivity(), "Please Wait for few Seconds", Toast.LENGTH_SHORT).show();
                            else
                                getFragmentManager().popBackStack();
                            return true;

                    }

                }
                return false;
            }
        });
    }

    /**
     * Non-static inner task so it can write the fragment's fields and call applyCategory directly;
     * the activity is passed in because doInBackground needs a context.
     */
    public class LoadUsageTask extends AsyncTask<Void, Void, Void> {

        Activity activity;

        LoadUsageTask(Activity activity) {
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Each DailyUsageInfo adds its totalUsageTime; an empty list gives a total of 0, an
            // average of 0 and the ACHEIVER band.
            List<DailyUsageInfo> weeklyUsageList = AppUsageUtil.getWeeklyAppUsage(activity);
            long totalUsage = 0;
            for (DailyUsageInfo dailyUsage : weeklyUsageList) {
                totalUsage += dailyUsage.totalUsageTime;
            }
            // average per day over the week
            long averageUsageTime = totalUsage / 7;
            // totalHours is first taken from TimeUtil.toHours and then set to totalMinutes / 60,
            // so the stored value is fractional hours derived from minutes. The average above is
            // long division by a fixed 7, which drops any remainder.
            totalHours = TimeUtil.toHours(totalUsage);
            totalMinutes = TimeUtil.toMinutes(totalUsage);
            totalHours = totalMinutes / 60;
            averageMinutes = TimeUtil.toMinutes(averageUsageTime);
            // Worked example: averageMinutes of 210 gives 210 / 60 = 3.5, which lands in DEPENDENT
            // because lower bounds are inclusive; 209 gives about 3.48 and HABITUAL.
            averageHours = averageMinutes / 60;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so applyCategory may touch views; if the
            // fragment is no longer visible by then, the result is dropped.
            applyCategory();
        }
    }

    /**
     * Bands on averageHours: below 2.5 ACHEIVER, 2.5 to 3.5 HABITUAL, 3.5 to 4.5 DEPENDENT, 4.5 to
     * 5.5 OBSESSED, 5.5 and above ADDICTED, with lower bounds inclusive. When isVisible() returns false
     * nothing changes and the progress layout stays visible.
     */
    public void applyCategory() {
        if (isVisible()) {
            CardView cv;
            // Exactly one branch runs for any finite averageHours; each appends its phrase to
            // message, renders it as HTML so the b tag shows bold, spins that category's icon, and
            // raises and recolors its card.
            if (averageHours < 2.5) {
                message += " An <b>ACHEIVER User</b>";
                description.setText(Html.fromHtml(message));
                View animationView = rootView.findViewById(R.id.anti_socialist);
                animationView.startAnimation(createRotateAnimation());
                cv = antiSocialistCard;
                cv.setCardElevation(12);
                cv.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else if (averageHours >= 2.5 && averageHours < 3.5) {
                message += " A <b>HABITUAL User</b>";
                description.setText(Html.fromHtml(message));
                View animationView = rootView.findViewById(R.id.sane);
                animationView.startAnimation(createRotateAnimation());
                cv = habitualCard;
                cv.setCardElevation(12);
                cv.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else if (averageHours >= 3.5 && averageHours < 4.5) {
                message += " A <b>DEPENDENT User</b>";
                description.setText(Html.fromHtml(message));
                View animationView = rootView.findViewById(R.id.socialist);
                animationView.startAnimation(createRotateAnimation());
                cv = socialistCard;
                cv.setCardElevation(12);
                cv.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else if (averageHours >= 4.5 && averageHours < 5.5) {
                message += " An <b>OBSESSED User</b>";
                description.setText(Html.fromHtml(message));
                View animationView = rootView.findViewById(R.id.insane);
                animationView.startAnimation(createRotateAnimation());
                cv = obsessedCard;
                cv.setCardElevation(12);
                cv.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            } else if (averageHours >= 5.5) {
                message += " A <b>ADDICTED User</b>";
                description.setText(Html.fromHtml(message));
                View animationView = rootView.findViewById(R.id.super_addict);
                animationView.startAnimation(createRotateAnimation());
                cv = superAddictCard;
                cv.setCardElevation(12);
                cv.setCardBackgroundColor(getResources().getColor(R.color.colorAccent));
            }
            // Reached only while visible; swapping these two layouts ends the loading state that
            // the back-key handler checks.
            progressLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rotates a full turn about the view's center at constant speed; a 500 ms duration with a
     * repeat count of 3 plays it four times, about 2 seconds in all.
     */
    public RotateAnimation createRotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(
                0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setDuration(500);
        rotateAnim.setRepeatCount(3);
        return rotateAnim;
    }


    @Override
    public void onResume() {

        super.onResume();
    }
}
