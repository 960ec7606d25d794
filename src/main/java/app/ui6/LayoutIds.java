/*
 * Holds four public, mutable static int fields that any code may read or reassign.
 */
package app.ui6;

public final class LayoutIds {
    public static int mainLayout = 2131558433;
    public static int itemLayout = 2131558434;
    public static int dialogLayout = 2131558524;
    public static int emptyLayout = 2131558554;
}
