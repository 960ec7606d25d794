/*
 * Holds a mutable static string key, initialised to the same text as IfKeyA's key.
 */
package cyterix;

public final class IfKeyB {
    public static String key = "if.y";
}
