/*
 * Holds one static String tag that is not final, so any code may reassign it.
 */
package app.history.screen;

public final class DebugTags {
    public static String tag = "Dj.a";
}
