/*
 * Reports a feature flag: isFeatureEnabled() takes no input and always returns true.
 */
package app.settings;

public final class FeatureFlags {

    public static boolean isFeatureEnabled() {
        return true;
    }
}
