/*
 * Holds a public static string tag that is not final, so any code may reassign it.
 */
package app.hooks;

public final class ModuleTags {
    public static String tag = "dj.b";
}
