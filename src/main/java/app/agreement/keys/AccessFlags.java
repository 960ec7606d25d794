/*
 * Access switch whose axAccessEnabled check always returns true and takes no input.
 */
package app.agreement.keys;

public final class AccessFlags {
  public static boolean axAccessEnabled() {
    return true;
  }
}
