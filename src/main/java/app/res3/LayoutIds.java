/*
 * Holds a reassignable static layout resource id as a raw integer.
 */
package app.res3;

public final class LayoutIds {
    public static int layoutId = 2131558480;
}
