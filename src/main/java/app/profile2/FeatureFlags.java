/*
 * Exposes a single check that unconditionally reports true.
 */
package app.profile2;

public final class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
