/*
 * Reports a flag whose isEnabled method unconditionally returns true.
 */
package accordion;

public final class EnabledFlag {
  public static boolean isEnabled() {
    return true;
  }
}
