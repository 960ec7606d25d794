package login;

/**
 * Provides a flag check, isEnabled, that always returns true.
 */
public final class FeatureFlags {
  public static boolean isEnabled() {
    return true;
  }
}
