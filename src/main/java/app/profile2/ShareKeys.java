/*
 * Holds one reassignable static String, initialised to the same literal as PreferenceKeys.
 */
package app.profile2;

public final class ShareKeys {

    public static String shareKey = "oh.a";
}
