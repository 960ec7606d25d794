/*
 * Holds a public, reassignable static string tag starting with the same literal as ModuleTags.tag.
 */
package app.hooks;

public final class PrefsTags {
    public static String tag = "dj.b";
}
