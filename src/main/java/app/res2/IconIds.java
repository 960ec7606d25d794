/*
 * Three public static int ids, assigned once in a static initialiser when the class loads.
 */
package app.res2;

public final class IconIds {
    public static int iconId1;
    public static int iconId2;
    public static int iconId3;

    static {
        iconId1 = 2131231203;
        iconId2 = 2131231205;
        iconId3 = 2131231206;
    }
}
