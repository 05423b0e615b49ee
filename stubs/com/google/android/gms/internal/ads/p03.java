package com.google.android.gms.internal.ads;

/**
 * Stand-in for a type of the ad SDK, which is not rebuilt here; app.events names it and calls
 * none of its members.
 */
public class p03 {
}
