/*
 * isEnabled reads no state and returns true on every call.
 */
package app.history.screen;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
