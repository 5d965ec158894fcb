// Stand-in for the Facebook Audience Network interstitial listener.
package com.facebook.ads;

public interface k_2 {

    /** Loaded. */
    void a(a_2 ad);

    /** Failed to load. */
    void a(a_2 ad, c_2 error);

    void b(a_2 ad);

    void c(a_2 ad);

    void d(a_2 ad);

    /** Dismissed. */
    void e(a_2 ad);
}
