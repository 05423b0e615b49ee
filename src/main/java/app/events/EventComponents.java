/*
 * Abstract holder whose subclasses supply three objects through getters; it keeps no state of its
 * own.
 */
package app.events;

import com.google.android.gms.internal.ads.hh3;
import com.google.android.gms.internal.ads.p03;
import com.google.android.gms.internal.ads.yv1;

public abstract class EventComponents {
  public abstract p03 getSender();

  public abstract hh3 getSettings();

  public abstract yv1 getMapSource();
}
