/*
 * isEnabled always returns true, so any check on it takes the enabled branch.
 */
package app.screen2;

public final class Flags {
    public static boolean isEnabled() {
        return true;
    }
}
