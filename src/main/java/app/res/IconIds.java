/*
 * Holds one Android resource id in a mutable static int field.
 */
package app.res;

public final class IconIds {
    public static int iconRes = 2131166227;
}
