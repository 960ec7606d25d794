/*
 * A separate copy of the tag; reassigning one leaves the other unchanged.
 */
package app.journeylist;

public final class TagConstantsAlt {

    public static String tag = "Gj.a";
}
