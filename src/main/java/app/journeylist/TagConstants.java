/*
 * Holds one public static String that is not final, so any code can reassign it.
 */
package app.journeylist;

public final class TagConstants {

    public static String tag = "Gj.a";
}
