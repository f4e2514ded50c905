/*
 * Holds one shared feature constant and an array containing only it.
 */
package app.telemetry;

import feature.Feature2;

public abstract class TelemetryTypes {
  public static final Feature2 CLIENT_TELEMETRY =
      new Feature2("CLIENT_TELEMETRY", 1L);
  public static final Feature2[] values = {CLIENT_TELEMETRY};
}
