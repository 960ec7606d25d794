/*
 * Reports a feature flag that is hard-wired on: isEnabled always returns true.
 */
package cyterix;

public final class EnabledFlag {
    public static boolean isEnabled() {
        return true;
    }
}
