/*
 * isEnabled returns true unconditionally; it reads and stores nothing.
 */
package app.wallet2;

public final class Flags {
    public static boolean isEnabled() {
        return true;
    }
}
