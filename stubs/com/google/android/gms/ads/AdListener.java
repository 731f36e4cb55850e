/*
 * Stand-in for the ads SDK's AdListener: no ad service is reached from here.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
