/*
 * Holds a mutable static string key, initialised to the same text as IfKeyB's key.
 */
package cyterix;

public final class IfKeyA {
    public static String key = "if.y";
}
