/*
 * Reports a feature flag that is always on, because isEnabled unconditionally returns true.
 */
package app.internal;

public final class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
