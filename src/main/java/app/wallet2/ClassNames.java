/*
 * Holds one public, non-final static string that names a class as text.
 */
package app.wallet2;

public final class ClassNames {
    public static String className = "Xp.C";
}
