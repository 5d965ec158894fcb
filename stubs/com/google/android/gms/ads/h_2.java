// Stand-in for the AdMob interstitial; no network here, a load always fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h_2 {

    /** The error code a load ends with: no network. */
    public static final int NO_NETWORK = 2;

    private final Context context;
    private String adUnitId;
    private AdListener listener;

    public h_2(Context context) {
        this.context = context;
    }

    /** Sets the ad-unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Loads: nothing can be fetched, so the listener hears of the failure on the main looper. */
    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(NO_NETWORK);
                }
            }
        });
    }

    /** Loaded: never. */
    public boolean a() {
        return false;
    }

    /** Shows: there is never an ad to show. */
    public void b() {
    }
}
