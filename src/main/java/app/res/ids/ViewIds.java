/*
 * Holds view resource IDs as static int fields; they are not final, so any code may reassign them.
 */
package app.res.ids;

/** Resource IDs. */
public final class ViewIds {
    /**
     * This value, like viewIdTitle, viewIdButton, viewIdSearch and viewIdEmpty, also appears in
     * LayoutIds.
     */
    public static int viewIdHeader = 2131361977;
    public static int viewIdFooter = 2131362181;
    public static int viewIdTitle = 2131362261;
    public static int viewIdList = 2131362482;
    public static int viewIdButton = 2131362822;
    public static int viewIdIcon = 2131362895;
    public static int viewIdImage = 2131362913;
    public static int viewIdLabel = 2131363224;
    public static int viewIdContainer = 2131363380;
    public static int viewIdProgress = 2131363387;
    public static int viewIdSearch = 2131363523;
    public static int viewIdEmpty = 2131363600;
}
