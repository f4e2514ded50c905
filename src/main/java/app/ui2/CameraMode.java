/*
 * Selects one of three camera modes: free, center or navigator.
 */
package app.ui2;

public enum CameraMode {
  FREE,
  CENTER,
  NAVIGATOR;
}
