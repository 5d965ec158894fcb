// Stand-in for the Facebook Audience Network interstitial; no network here, a load always fails.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h_2 implements a_2 {

    /** The error a load ends with. */
    public static final int NO_NETWORK = 2;

    private final Context context;
    private final String placementId;
    private k_2 listener;

    public h_2(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void a(k_2 listener) {
        this.listener = listener;
    }

    /** Loads: nothing can be fetched, so the listener hears of the failure on the main looper. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(h_2.this, new c_2(NO_NETWORK, "No network: nothing is loaded"));
                }
            }
        });
    }

    /** Loaded: never. */
    public boolean b() {
        return false;
    }

    /** Shows: there is never an ad to show. */
    public void c() {
    }
}
