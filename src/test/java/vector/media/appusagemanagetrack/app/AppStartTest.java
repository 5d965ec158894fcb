/*
 * Starts the app through its launcher intent and follows the chain of activities it starts, saving
 * a screenshot of each. The start helper creates SplashScreen, sets it up, then builds whatever
 * activity the previous one started, until none is started or five are reached. One test checks
 * that the application opened its ObjectBox store and registered the job creator. The others grant
 * or withhold usage access, overlays and sample usage through TestSupport before starting, then
 * check where the splash hands over. The default time zone captured when the test instance is made
 * is restored after each test.
 */
package vector.media.appusagemanagetrack.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.evernote.android.job.JobManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import jobs.AppJobCreator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import vector.media.appusagemanagetrack.app.Intro.IntroActivity;
import vector.media.appusagemanagetrack.app.SplashExit.activities.SplashScreen;
import vector.media.appusagemanagetrack.app.activity.MainActivity;
import vector.media.appusagemanagetrack.app.fragment.CentralFragment;
import vector.media.appusagemanagetrack.app.pojo.WeekInfo;

/**
 * Starts the app as a phone would: the launcher intent on the launcher activity, then each activity
 * it starts. Prints the activities it reaches and writes a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private static final long MIN = 60000L;

    /**
     * JUnit makes a new instance for each test, so this holds the zone that test started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TestSupport.zone(zone);
    }

    /**
     * run prefixes the screenshot names, as run-index-ActivityName with the index counted from 1.
     */
    private List<Activity> start(String run) throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(TestSupport.context(), SplashScreen.class.getName());
        List<Activity> reached = new ArrayList<>();
        // The cap of five ends a chain of activities that keep starting one another; a null intent
        // ends it when an activity starts nothing.
        while (intent != null && reached.size() < 5) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup drives the activity from create through resume and makes it visible before it
            // is captured.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            TestSupport.waitFor(() -> true);
            reached.add(activity);
            System.out.println("reached: " + type.getName());
            TestSupport.savePng(activity.getWindow().getDecorView(), run + "-" + reached.size() + "-" + type.getSimpleName());
            // getNextStartedActivity consumes the intent, so each pass sees only what this
            // activity started.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return reached;
    }

    @Test
    public void applicationOpensStoreAndRegistersJobCreator() throws Exception {
        // getAll returning a list shows the application object opened the BoxStore.
        assertNotNull(AppUsageTracker.getInstance().getBoxStore().boxFor(WeekInfo.class).getAll());
        // The job creator is reached only through android-job's package-private holder.
        Method holder = JobManager.class.getDeclaredMethod("getJobCreatorHolder");
        holder.setAccessible(true);
        Object creators = holder.invoke(JobManager.instance());
        // createJob is looked up on the holder's runtime class; a non-null job for
        // CHECK_SERVICE_TAG shows AppJobCreator was registered with JobManager.
        Method create = creators.getClass().getMethod("createJob", String.class);
        create.setAccessible(true);
        assertNotNull(create.invoke(creators, AppJobCreator.CHECK_SERVICE_TAG));
    }

    @Test
    public void withoutUsageAccessTheTourStarts() throws Exception {
        TestSupport.grantUsageAccess(false);
        List<Activity> reached = start("no-access");
        // Exactly two: the splash, then the tour, which starts no further activity.
        assertEquals(2, reached.size());
        assertTrue(reached.get(1) instanceof IntroActivity);
        // The tour is told, through the callerName extra, that the splash started it.
        assertEquals("SplashActivity", reached.get(1).getIntent().getStringExtra("callerName"));
        // The splash finishes after handing over, so back does not return to it.
        assertTrue(reached.get(0).isFinishing());
    }

    /** A tall screen, so that the dashboard's picture holds its charts too. */
    @Test
    @Config(qualifiers = "h960dp")
    public void withPermissionsTheDashboardOpens() throws Exception {
        TestSupport.grantUsageAccess(true);
        TestSupport.allowOverlays(true);
        // some use of two apps today and a few unlocks, for the dashboard's bars and rings
        TestSupport.installApp("com.example.reader", "Reader");
        TestSupport.installApp("com.example.chat", "Chat");
        // Keeping the last hour inside today means the reader's session from now minus 60 min and
        // the chat's from now minus 20 min both count as today's use.
        TestSupport.awayFromMidnight(60 * MIN);
        long now = System.currentTimeMillis();
        TestSupport.use("com.example.reader", now - 60 * MIN, 35 * MIN);
        TestSupport.use("com.example.chat", now - 20 * MIN, 15 * MIN);
        TestSupport.unlock(4);
        List<Activity> reached = start("granted");
        assertTrue(reached.get(1) instanceof MainActivity);
        FragmentActivity main = (FragmentActivity) reached.get(1);
        // The dashboard fragment may not be present right after setup, so the test polls for
        // CentralFragment before taking the dashboard picture.
        TestSupport.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CentralFragment) {
                    return true;
                }
            }
            return false;
        });
        TestSupport.savePng(main.getWindow().getDecorView(), "granted-dashboard");
    }
}
