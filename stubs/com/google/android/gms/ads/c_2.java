// Stand-in for the AdMob ad request; it carries nothing.
package com.google.android.gms.ads;

public class c_2 {

    /** The request builder. */
    public static class a_2 {

        public c_2 a() {
            return new c_2();
        }
    }
}
