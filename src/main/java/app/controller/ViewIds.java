/*
 * Holds nine view ids as static int literals; none is final, so any code can reassign one and
 * every later reader sees the new value.
 */
package app.controller;

public final class ViewIds {

    public static int primaryButtonId = 2131362093;

    public static int secondaryButtonId = 2131362117;

    public static int closeButtonId = 2131362122;

    public static int actionButtonId = 2131362123;

    public static int cancelButtonId = 2131362124;

    public static int errorViewId = 2131362667;

    public static int toolbarId = 2131362730;

    public static int sheetHandleId = 2131362891;

    public static int recyclerListId = 2131363600;
}
