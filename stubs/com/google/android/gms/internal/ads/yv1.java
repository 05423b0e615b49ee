package com.google.android.gms.internal.ads;

import java.util.Map;

/**
 * Stand-in for the ad SDK's event-map source, which is not rebuilt here: a() gives the map an
 * event starts from.
 */
public interface yv1 {
    Map<String, String> a();
}
