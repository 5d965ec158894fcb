// Stand-in for the foreground-app checker: every given ms, on the main looper, it reads the app in
// front from UsageStatsManager events and tells the listener its package name.
package ha;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

    /** Told of the app in front at each check. */
    public interface a_3 {
        void a(String packageName);
    }

    // How far back a check reads events: one hour.
    private static final long RECENT_MILLIS = 60 * 60 * 1000L;

    private a_3 listener;
    private int intervalMillis;
    // The app last seen coming to the front; it stays in front until another one comes.
    private String foregroundPackage;

    public a_2 a(a_3 listener) {
        this.listener = listener;
        return this;
    }

    /** The check interval, in ms. */
    public a_2 a(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    /** Starts checking now, then every interval. */
    public void a(Context context) {
        final UsageStatsManager usageStatsManager =
                (UsageStatsManager) context.getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                UsageEvents events = usageStatsManager.queryEvents(now - RECENT_MILLIS, now);
                UsageEvents.Event event = new UsageEvents.Event();
                long lastTime = 0;
                while (events.hasNextEvent()) {
                    events.getNextEvent(event);
                    // MOVE_TO_FOREGROUND is the value later named ACTIVITY_RESUMED.
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND
                            && event.getTimeStamp() >= lastTime) {
                        lastTime = event.getTimeStamp();
                        foregroundPackage = event.getPackageName();
                    }
                }
                if (foregroundPackage != null && listener != null) {
                    listener.a(foregroundPackage);
                }
                handler.postDelayed(this, intervalMillis);
            }
        });
    }
}
