package app.events;

import android.util.Pair;

import com.google.android.gms.internal.ads.jw1;
import com.google.android.gms.internal.ads.yv1;

import java.util.Map;

/**
 * Builds an event map for an action, adds the extra key/value pairs and hands it to the target.
 */
public final class ActionEventTask implements Runnable {
  public final jw1 target;
  public final yv1 mapSource;
  public final String action;
  public final Pair[] extras;

  public ActionEventTask(jw1 target, yv1 mapSource, String action, Pair[] extras) {
    this.target = target;
    this.mapSource = mapSource;
    this.action = action;
    this.extras = extras;
  }

  @Override
  public final void run() {
    // The map comes from mapSource when one is given, otherwise from target. Extras are written
    // after "action", so an extra with that key overrides it.
    final Map<String, String> event =
        (mapSource != null) ? mapSource.a() : target.c();
    event.put("action", action);
    for (Pair<String, String> extra : extras) {
      event.put(extra.first, extra.second);
    }
    target.e(event);
  }
}
