/*
 * A single toggle check that returns true on every call.
 */
package app.account.delete;

public final class FeatureToggles {

    public static boolean isEnabled() {
        return true;
    }
}
