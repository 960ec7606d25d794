/*
 * Holds a static string tag with the same initial literal as ScreenTags.tag; the fields are
 * separate, so reassigning one leaves the other unchanged.
 */
package app.screen2;

public final class ScreenTagsAlt {
    public static String tag = "dh.Q";
}
