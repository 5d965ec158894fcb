/*
 * An Application subclass that, when the process starts, registers a job creator with JobManager,
 * publishes itself as a static instance and builds the BoxStore from EntityModelFactory. The
 * static tracking flag is shared across the process, starts false in each new process and changes
 * only through startTracking and stopTracking.
 */
package vector.media.appusagemanagetrack.app;

import android.app.Application;

import com.evernote.android.job.JobManager;

import jobs.AppJobCreator;

import io.objectbox.BoxStore;

import vector.media.appusagemanagetrack.app.pojo.EntityModelFactory;

public class AppUsageTracker extends Application {

    private static boolean tracking = false;
    private BoxStore boxStore;
    private static AppUsageTracker instance;

    public static boolean isTracking() {
        return tracking;
    }

    public static void startTracking() {
        tracking = true;
    }

    public static void stopTracking() {
        tracking = false;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static AppUsageTracker getInstance() {
        return instance;
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        JobManager.create(this).addJobCreator(new AppJobCreator());

        instance = this;
        // getBoxStore returns null until this line has run.
        boxStore = EntityModelFactory.createModel().androidContext(this).build();
    }
}
