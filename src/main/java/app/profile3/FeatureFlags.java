/*
 * Hard-wired feature switch: isEnabled always returns true, with no input or state.
 */
package app.profile3;

public final class FeatureFlags {
 public static boolean isEnabled() {
  return true;
 }
}
