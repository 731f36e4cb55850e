/*
 * Stand-in for the ads SDK's AdRequest: no ad service is reached from here.
 */
package com.google.android.gms.ads;

public class AdRequest {
}
