/*
 * Holds a public, reassignable static string tag.
 */
package app.screen2;

public final class ScreenTags {
    public static String tag = "dh.Q";
}
