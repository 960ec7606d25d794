/*
 * Six non-final static int style IDs holding consecutive values, each one greater than the
 * previous.
 */
package app.resources;

public final class StyleIds {
    public static int styleId1 = 2131886080;
    public static int styleId2 = 2131886081;
    public static int styleId3 = 2131886082;
    public static int styleId4 = 2131886083;
    public static int styleId5 = 2131886084;
    public static int styleId6 = 2131886085;
}
