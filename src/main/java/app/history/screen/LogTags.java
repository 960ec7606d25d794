/*
 * Holds one mutable static String tag, set to the same literal as DebugTags.tag.
 */
package app.history.screen;

public final class LogTags {
    public static String tag = "Dj.a";
}
