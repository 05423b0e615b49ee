package com.google.android.gms.internal.ads;

import java.util.Map;

/**
 * Stand-in for the ad SDK's event target, which is not rebuilt here: c() gives a new event map
 * and e(map) takes the finished one.
 */
public interface jw1 {
    Map<String, String> c();

    void e(Map<String, String> event);
}
