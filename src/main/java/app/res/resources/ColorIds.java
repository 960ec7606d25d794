/*
 * Color resource IDs as mutable static ints, listed in ascending value order.
 */
package app.res.resources;

/** Resource IDs. */
public final class ColorIds {
    public static int colorPrimary = 2131558617;
    public static int colorAccent = 2131558618;
    public static int colorSurface = 2131558619;
    public static int colorText = 2131558764;
}
