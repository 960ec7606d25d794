/*
 * Feature switch whose isActive always returns true, so callers never see it inactive.
 */
package app.hooks;

public final class FeatureFlags {
    public static boolean isActive() {
        return true;
    }
}
