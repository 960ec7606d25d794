/*
 * Holds one non-final static string tag with the same value as LogTags.
 */
package app.account.delete;

public final class LogTagsAlt {

    public static String tag = "Li.I";
}
