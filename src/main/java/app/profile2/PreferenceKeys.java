/*
 * Holds one public, non-final static String that any code may reassign.
 */
package app.profile2;

public final class PreferenceKeys {

    public static String preferenceKey = "oh.a";
}
