/*
 * Gates the usage dashboard behind permissions and drives two ad objects. onCreate prepares both
 * ads, shows a loading dialog dismissed after five seconds or by ad callbacks, starts the
 * launch-count and floating services when they are not running, sets the shared UsageCache flag
 * and schedules the checks and reports. Each onResume checks usage access and overlay permission,
 * swapping in a permission fragment when one is missing; with both granted and the flag set it
 * subscribes to the usage observable. The first non-null snapshot clears the flag and shows the
 * dashboard fragment, and the subscription is disposed in onStop or on the next subscribe.
 */
package vector.media.appusagemanagetrack.app.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import com.facebook.ads.k_2;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.h_2;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import vector.media.appusagemanagetrack.app.AppUsageTracker;
import vector.media.appusagemanagetrack.app.R;
import vector.media.appusagemanagetrack.app.Service.AppLaunchCountService;
import vector.media.appusagemanagetrack.app.Service.FloatingViewService;
import vector.media.appusagemanagetrack.app.Util.AppUsageUtil;
import vector.media.appusagemanagetrack.app.Util.PrefsUtil;
import vector.media.appusagemanagetrack.app.Util.TimeUtil;
import vector.media.appusagemanagetrack.app.Util.UsageCache;
import vector.media.appusagemanagetrack.app.fragment.CategoryFragment;
import vector.media.appusagemanagetrack.app.fragment.CentralFragment;
import vector.media.appusagemanagetrack.app.fragment.OverlayPermissionFragment;
import vector.media.appusagemanagetrack.app.fragment.UsagePermissionFragment;
import vector.media.appusagemanagetrack.app.pojo.UsageStatsGroup;

public class MainActivity extends AppCompatActivity {

    private h_2 admobInterstitial;
    Disposable usageSubscription;
    /**
     * When true, a back press with no category fragment showing finishes the activity.
     */
    boolean exitOnBack = true;
    boolean adShown = false;
    /**
     * Set true in onPause and false in onResume and onResumeFragments, so it tracks whether the
     * activity is currently paused.
     */
    private boolean paused = false;

    private ProgressDialog loadingDialog;
    private com.facebook.ads.h_2 fbPreloadAd;

    /**
     * Creates the Google ad object with the unit id from resources and attaches a listener whose
     * c() callback calls loadAdmobInterstitial, so a new request starts each time that callback
     * fires; the other callbacks only call their super methods.
     */
    private void setupAdmobInterstitial(Context context) {
        admobInterstitial = new h_2(context);
        admobInterstitial.a(context.getResources().getString(R.string.admob_interstitial));
        admobInterstitial.a(new AdListener() {
            @Override
            public void a() {
                super.a();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void b() {
                super.b();
            }

            @Override
            public void c() {
                super.c();
                loadAdmobInterstitial();
            }

            @Override
            public void d() {
                super.d();
            }

            @Override
            public void e() {
                super.e();
            }

            @Override
            public void f() {
                super.f();
            }
        });
    }

    private com.facebook.ads.h_2 fbInterstitial;

    /**
     * Creates a second Facebook ad object under the same unit-id resource as fbPreloadAd; its
     * listener's e() callback calls showFbInterstitial and the other callbacks do nothing.
     */
    private void setupFbInterstitial(Context context) {
        fbInterstitial = new com.facebook.ads.h_2(this, context.getResources().getString(R.string.fb_interstitial));
        fbInterstitial.a(new k_2() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {

            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {
                showFbInterstitial();
            }
        });
    }

    /**
     * Returns true only when usage access is granted and, from API 23 (M) on, overlay permission
     * too; otherwise it commits the matching permission fragment into the container and returns
     * false. Usage access is checked first, so with both missing only the usage fragment appears.
     * The tags given here are what onBackPressed looks up.
     */
    private boolean checkPermissions() {
        if (!TimeUtil.hasUsageAccess(this)) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction
                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                    .replace(R.id.container, new UsagePermissionFragment(), "permissionDialogFragment")
                    .addToBackStack("usagePermission")
                    .commit();
            return false;
        } else {
            // Below API 23 overlay permission is not a runtime grant and Settings.canDrawOverlays
            // does not exist, so the check is skipped there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true;
            } else if (Settings.canDrawOverlays(this)) {
                return true;
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction
                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.enter, R.anim.exit)
                        .replace(R.id.container, new OverlayPermissionFragment(), "overlayPermissionDialog")
                        .addToBackStack("overlayPermission")
                        .commit();
                return false;
            }
        }
    }

    /**
     * Builds a fresh ad object into fbPreloadAd, registers a listener and starts it with a(). In
     * the first a(ad) callback the loading dialog is dismissed and c() called, only when b()
     * returns true; the error callback logs both error values and dismisses the dialog two seconds
     * later. The five-second fallback in onCreate still dismisses the dialog if neither callback
     * runs.
     */
    private void loadFbInterstitial() {
        fbPreloadAd = new com.facebook.ads.h_2(this, getString(R.string.fb_interstitial));
        fbPreloadAd.a(new k_2() {
            @Override
            public void a(com.facebook.ads.a_2 ad) {
                if (fbPreloadAd != null && fbPreloadAd.b()) {
                    loadingDialog.dismiss();
                    fbPreloadAd.c();
                }
            }

            @Override
            public void a(com.facebook.ads.a_2 ad, com.facebook.ads.c_2 adError) {
                Log.i("hr", "onError:n " + adError.a() + " " + adError.b());
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        loadingDialog.dismiss();
                    }
                }, 2000);
            }

            @Override
            public void b(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void c(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void d(com.facebook.ads.a_2 ad) {

            }

            @Override
            public void e(com.facebook.ads.a_2 ad) {

            }
        });
        fbPreloadAd.a();
    }

    /**
     * Builds a request through the library's builder chain and passes it to a(); nothing happens
     * when setupAdmobInterstitial has not run yet.
     */
    private void loadAdmobInterstitial() {
        if (admobInterstitial != null) {
            com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2().a();
            admobInterstitial.a(adRequest);
        }
    }

    private void showFbInterstitial() {
        if (fbInterstitial != null) {
            fbInterstitial.a();
        }
    }

    /**
     * Replaces the container with a CentralFragment made from the snapshot's total, hourly and
     * summary fields, tagged and added to the back stack as "dashboard".
     */
    public void showDashboard(UsageStatsGroup snapshot) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, CentralFragment.newInstance(snapshot.totalUsage, snapshot.hourlyUsage, snapshot.summary), "dashboard")
                .addToBackStack("dashboard")
                .commit();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        paused = false;
    }

    /**
     * Keeps the new subscription in usageSubscription so onStop can dispose it; errors are only
     * logged, so a failing load leaves the current screen in place.
     */
    public void subscribeToUsage() {
        // A resume without a stop in between leaves the earlier subscription to be disposed here.
        if (usageSubscription != null) {
            usageSubscription.dispose();
        }
        usageSubscription = AppUsageUtil
                .getUsageStatsObservable(getApplicationContext())
                .subscribeWith(new DisposableObserver() {
                    @Override
                    public void onError(Throwable e) {
                        Log.d("abc123", "MainActivity - onError()");
                        e.printStackTrace();
                    }

                    @SuppressLint("WrongConstant")
                    public void onSnapshot(UsageStatsGroup snapshot) {
                        Log.d("abc123", "MainActivity - onNext()");
                        if (snapshot != null) {
                            UsageCache.getInstance().enabled = false;
                            showDashboard(snapshot);
                        } else {
                            Toast.makeText(getApplicationContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    @SuppressLint("WrongConstant")
                    public void onNext(Object o) {
                        onSnapshot((UsageStatsGroup) o);
                    }

                    @Override
                    public void onComplete() {
                        Log.d("abc123", "MainActivity - onComplete()");
                    }
                });
    }

    /**
     * Schedules the usage check and the weekly and daily reports through TimeUtil; onCreate calls
     * it on every creation.
     */
    public void startAppServices() {
        TimeUtil.scheduleUsageCheck(MainActivity.this);
        TimeUtil.scheduleWeeklyReport(MainActivity.this);
        TimeUtil.scheduleDailyReport(MainActivity.this);
    }

    public void showAdmobIfReady() {
        if (admobInterstitial != null) {
            if (admobInterstitial.a()) {
                admobInterstitial.b();
            }
        }
    }

    public void showFbIfReady() {
        if (fbInterstitial != null) {
            if (fbInterstitial.b()) {
                fbInterstitial.c();
            }
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        Fragment categoryFragment = getSupportFragmentManager().findFragmentByTag("addictionCategoryFragment");
        Fragment overlayPermission = getSupportFragmentManager().findFragmentByTag("overlayPermissionDialog");
        Fragment usagePermission = getSupportFragmentManager().findFragmentByTag("permissionDialogFragment");

        if (overlayPermission instanceof OverlayPermissionFragment ||
                usagePermission instanceof UsagePermissionFragment
                ) {
            finish();
        }

        // With the fragment tagged "addictionCategoryFragment" present, one back-stack entry is
        // popped if there is any; otherwise the default back handling runs.
        if (categoryFragment instanceof CategoryFragment) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        } else {
            if (exitOnBack) {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Ad objects come first and the loading dialog is shown before loadFbInterstitial, so it
        // is already up when that method's callbacks dismiss it.
        setupAdmobInterstitial(this);
        loadAdmobInterstitial();
        setupFbInterstitial(this);
        loadingDialog = new ProgressDialog(this, R.style.FbAdDialogStyle);
        loadingDialog.setMessage("Loading Ads..");
        loadingDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                loadingDialog.dismiss();
            }
        }, 5000);
        loadFbInterstitial();

        // Each service starts only if TimeUtil does not report it running; the floating one also
        // needs its preference enabled and is marked as started before startService.
        if (!TimeUtil.isServiceRunning(AppLaunchCountService.class, this)) {
            startService(new Intent(this, AppLaunchCountService.class));
        }

        if (!TimeUtil.isServiceRunning(FloatingViewService.class, this)
                && PrefsUtil.isFloatingEnabled(this)) {
            TimeUtil.markFloatingServiceStarted(this);
            startService(new Intent(this, FloatingViewService.class));
        }

        // Setting the flag makes the onResume that follows creation subscribe to usage data.
        UsageCache.getInstance().enabled = true;
        startAppServices();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUsageTracker.stopTracking();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        showFbInterstitial();
        AppUsageTracker.startTracking();
        paused = false;
        // The subscription starts only when checkPermissions passes and UsageCache's flag is set;
        // when a permission fragment was committed instead, the next resume after the user returns
        // checks again.
        if (checkPermissions()) {
            if (UsageCache.getInstance().enabled) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
                subscribeToUsage();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != usageSubscription
                && !usageSubscription.isDisposed()) {
            Log.d("abc123", "MainActivity Subscription Disposed");
            usageSubscription.dispose();
        }
    }

    /**
     * The loading dialog may still show when the activity goes within its five seconds.
     */
    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
