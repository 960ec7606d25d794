/*
 * alwaysEnabled returns true on every call and reads no state or input.
 */
package app.journeylist;

public final class TrueProvider {

    public static boolean alwaysEnabled() {
        return true;
    }
}
