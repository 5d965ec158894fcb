/*
 * Shows a swipeable intro whose pages come from a list of layout resources chosen in onCreate from
 * intent extras. A splash or settings caller gets a nine-page tour, and the central caller gets a
 * four-page goal intro. The adapter inflates each page on demand and, for the goal intro, fills a
 * TypeWriter description and wires the last page's start button. The page-change listener redraws
 * the dot indicator and switches the button label, or hides the controls on the last page. The
 * next button and FAB step the pager forward; at the end, the flow started from the splash shows a
 * permission fragment and the flow with no caller finishes.
 */
package vector.media.appusagemanagetrack.app.Intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Util.TypeWriter;
import vector.media.appusagemanagetrack.app.activity.GoalChallengeActivity;
import vector.media.appusagemanagetrack.app.fragment.UsagePermissionFragment;

public class IntroActivity extends AppCompatActivity {

    private ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView nextButton;
    FloatingActionButton fab;
    /**
     * Any non-null value switches the adapter and page listener into goal-intro behaviour, even
     * though the goal layouts are picked only when it equals "centralFragment" ignoring case.
     */
    String centralFragmentCall;

    /**
     * One layout per page, set in onCreate; its length drives the page count, the dot count and
     * the last-page test.
     */
    private int[] layoutIds;

    /**
     * Callers pass 1 and compare the result with layoutIds.length: on the last of nine pages
     * (index 8) this gives 9, which is out of range.
     */
    private int offsetFromCurrent(int offset) {
        return viewPager.getCurrentItem() + offset;
    }

    /**
     * Rebuilds the indicator from scratch: one bullet per page, all tinted with the inactive
     * colour for the current position, then the current bullet recoloured active. Both colour
     * arrays are indexed by page position rather than by dot, so each needs at least as many
     * entries as there are pages.
     */
    private void updateDots(int currentPosition) {
        TextView[] dots = new TextView[layoutIds.length];

        int[] colorsInactive = getResources().getIntArray(R.array.dot_inactive);
        int[] colorsActive = getResources().getIntArray(R.array.dot_active);

        // Clearing first keeps exactly one dot per page across repeated page changes.
        dotsLayout.removeAllViews();

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);

            // The two-argument fromHtml exists only from API 24; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dots[i].setText(Html.fromHtml("&#8226;"));
            }

            dots[i].setTextSize(35);

            dots[i].setTextColor(colorsInactive[currentPosition]);

            dotsLayout.addView(dots[i]);
        }

        // Guards an empty page list, where there is no current dot to highlight.
        if (dots.length > 0)
            dots[currentPosition].setTextColor(colorsActive[currentPosition]);
    }

    /**
     * From API 21 the window may paint behind the status bar, which is then made transparent;
     * older versions keep the default bar.
     */
    private void makeStatusBarTransparent() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * ViewPager on Page Change Listener
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // On the last page the goal intro hides both FAB and next button, leaving that page's own
        // start button, while other flows show the next button; the label reads proceed there and
        // next on every other page.
        @Override
        public void onPageSelected(int position) {

            updateDots(position);

            if (position == layoutIds.length - 1) {
                if (centralFragmentCall != null) {
                    fab.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.VISIBLE);
                }
                nextButton.setText(R.string.proceed);
            } else {
                nextButton.setText(R.string.next);
            }
        }

        @Override
        public void onPageScrolled(int position, float ratio, int pixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Viewpager Adapter
     */
    public class IntroPagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its root view, returned by instantiateItem, so an identity
            // test is enough.
            return view == object;
        }

        /**
         * Inflates without attaching so the view can be added here and returned as its own key. In
         * the goal intro, positions 0 to 2 get their own descriptions; position 3 reuses the knot
         * text and gets the button that opens GoalChallengeActivity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = null;
            if (inflater != null) {
                 view = inflater.inflate(layoutIds[position], container,
                        false);
                if (centralFragmentCall != null) {
                    TypeWriter description = (TypeWriter) view.findViewById(R.id.description);
                    switch (position) {
                        case 0:
                            String text = getResources().getString(R.string.goal_pass_description);
                            description.setText(text);
                            break;
                        case 1:
                            String text1 = getResources().getString(R.string.goal_star_description);
                            description.setText(text1);
                            break;
                        case 2:
                            String text2 = getResources().getString(R.string.goal_knot_description);
                            description.setText(text2);
                            break;
                        case 3:
                            Button letsStart = (Button) view.findViewById(R.id.lets_start);
                            letsStart.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getApplicationContext(), GoalChallengeActivity.class);
                                    startActivity(intent);
                                    // Finishing means back from the goal challenge screen does not
                                    // return to this intro.
                                    finish();
                                }
                            });
                            String text3 = getResources().getString(R.string.goal_knot_description);
                            description.setText(text3);
                            break;
                    }

                }
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Reverses instantiateItem by detaching the page view the pager no longer keeps.
            View view = (View) object;
            container.removeView(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is requested before setContentView so the layout is inflated into the
        // fullscreen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intro);

        Intent intent = getIntent();

        String callerName = intent.getStringExtra("callerName");

        final String settingsFragmentCall = intent.getStringExtra("settingsFragmentCall");

        centralFragmentCall = intent.getStringExtra("centralFragmentCall");

        fab = (FloatingActionButton) findViewById(R.id.fab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layout_dots);
        nextButton = (TextView) findViewById(R.id.btn_next);

        // The tour is chosen by either of two case-insensitive tests: callerName is
        // SplashActivity, or settingsFragmentCall is settingsFragment; the FAB is hidden so only
        // the next button advances.
        if ((callerName != null || settingsFragmentCall != null) && (callerName != null && callerName.equalsIgnoreCase("SplashActivity") || "settingsFragment".equalsIgnoreCase(settingsFragmentCall))) {

            fab.setVisibility(View.GONE);

            layoutIds = new int[]{
                    R.layout.intro_screen_1,
                    R.layout.intro_screen_2,
                    R.layout.intro_screen_3,
                    R.layout.intro_screen_4,
                    R.layout.intro_screen_8,
                    R.layout.intro_screen_5,
                    R.layout.intro_screen_6,
                    R.layout.intro_screen_9,
                    R.layout.intro_screen_7

            };
        }

        // Checked after the tour branch, so if both extras match, the goal intro layouts replace
        // the tour ones.
        if (centralFragmentCall != null && centralFragmentCall.equalsIgnoreCase("centralFragment")) {

            nextButton.setVisibility(View.GONE);

            fab.setVisibility(View.VISIBLE);

            layoutIds = new int[]{
                    R.layout.goal_intro_1,
                    R.layout.goal_intro_2,
                    R.layout.goal_intro_3,
                    R.layout.goal_intro_4
            };
        }

        // The page listener fires only on later page changes, so the first page's dots are drawn
        // here.
        updateDots(0);

        makeStatusBarTransparent();

        viewPager.setAdapter(new IntroPagerAdapter());
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The FAB advances but does nothing on the last page.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int next = offsetFromCurrent(1);
                if (next < layoutIds.length) {
                    viewPager.setCurrentItem(next);
                }
            }
        });

        // With no caller, the next button finishes the activity once it is past the last page.
        if (callerName == null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int next = offsetFromCurrent(1);
                    if (next < layoutIds.length) {
                        viewPager.setCurrentItem(next);
                    } else {
                        finish();
                    }
                }
            });
        } else if (callerName.equals("SplashActivity")) {
            // This test is case-sensitive, unlike the one that picked the layouts; any other
            // callerName leaves the next button with no click listener.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int next = offsetFromCurrent(1);
                    if (next < layoutIds.length) {
                        viewPager.setCurrentItem(next);
                    } else {
                        // Adding the permission fragment to the back stack lets back return to the
                        // intro instead of closing it.
                        getSupportFragmentManager().beginTransaction().
                                setCustomAnimations(R.anim.enter, R.anim.exit).
                                replace(R.id.container, new UsagePermissionFragment(), "permissionDialogFragment").
                                addToBackStack(null).
                                commit();
                    }
                }
            });
        }
    }
}
