// Stand-in for the showcase tutorial sequence: no overlay; b() tells the listener of each step in
// order, one delay apart, once per show-once id (kept in SharedPreferences).
package hz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class f_2 {

    /** Told of each step as it is shown. */
    public interface b_2 {
        void a(g_2 view, int position);
    }

    private static final String PREFS = "showcase_sequences";

    private final Activity activity;
    private final String showOnceId;
    private final List<g_2> steps = new ArrayList<>();
    private j_2 config = new j_2();
    private b_2 listener;

    public f_2(Activity activity, String showOnceId) {
        this.activity = activity;
        this.showOnceId = showOnceId;
    }

    public void a(j_2 config) {
        this.config = config;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Adds a step. */
    public void a(g_2 step) {
        steps.add(step);
    }

    /** Starts the sequence, unless it was shown before under the same id. */
    public void b() {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(showOnceId, false)) {
            return;
        }
        prefs.edit().putBoolean(showOnceId, true).apply();
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < steps.size(); i++) {
            final int position = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a(steps.get(position), position);
                    }
                }
            }, position * config.delayMillis);
        }
    }
}
