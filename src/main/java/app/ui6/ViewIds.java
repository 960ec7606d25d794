/*
 * Holds four public, mutable static int fields that any code may read or reassign.
 */
package app.ui6;

public final class ViewIds {
    public static int contentView = 2131362056;
    public static int toolbarView = 2131362080;
    public static int listView = 2131362988;
    public static int footerView = 2131363334;
}
