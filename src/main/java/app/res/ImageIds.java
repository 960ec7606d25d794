/*
 * Holds two Android image resource ids in mutable static int fields.
 */
package app.res;

public final class ImageIds {
    public static int bannerRes = 2131231147;

    public static int logoRes = 2131231148;
}
