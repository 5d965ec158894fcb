// Stand-in for the Facebook Audience Network ad type handed to the listener callbacks.
package com.facebook.ads;

public interface a_2 {
}
