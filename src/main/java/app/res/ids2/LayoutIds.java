/*
 * Holds one public, non-final static int that callers may reassign.
 */
package app.res.ids2;

public final class LayoutIds {

    public static int layoutId = 2131558533;
}
