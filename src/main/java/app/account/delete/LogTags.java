/*
 * Holds one non-final static string tag that any code may reassign.
 */
package app.account.delete;

public final class LogTags {

    public static String tag = "Li.I";
}
