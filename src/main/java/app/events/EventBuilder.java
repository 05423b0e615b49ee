/*
 * Declares a fluent builder whose setters return the builder and whose build call yields an
 * EventComponents.
 */
package app.events;

import com.google.android.gms.internal.ads.aa1;

public interface EventBuilder {
  EventBuilder withSettings(aa1 settings);

  EventBuilder withParam(EventParams requestBuilder);

  EventComponents build();
}
