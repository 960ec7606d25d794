/*
 * Holds one drawable resource ID as a non-final static int.
 */
package app.res.resources;

/** Resource IDs. */
public final class DrawableIds {
    public static int drawablePlaceholder = 2131231269;
}
