/*
 * Holds layout resource IDs as non-final static int fields, so their values can be reassigned at
 * runtime; entries are listed in ascending value order.
 */
package app.res.resources;

/** Resource IDs. */
public final class LayoutIds {
    /**
     * Same value as ViewIds.viewIdHeader; several other entries here also match ViewIds values.
     */
    public static int layoutItemDetail = 2131361977;
    public static int layoutItemSummary = 2131362004;
    /**
     * layoutPageHeader to layoutDialogInput take four consecutive values, 2131362029 through
     * 2131362032.
     */
    public static int layoutPageHeader = 2131362029;
    public static int layoutPageFooter = 2131362030;
    public static int layoutDialogConfirm = 2131362031;
    public static int layoutDialogInput = 2131362032;
    public static int layoutListRow = 2131362143;
    public static int layoutListHeader = 2131362145;
    public static int layoutToolbar = 2131362206;
    /**
     * Equals ViewIds.viewIdTitle.
     */
    public static int layoutSettings = 2131362261;
    public static int layoutLoading = 2131362269;
    public static int layoutEmptyState = 2131362380;
    public static int layoutMainScreen = 2131362523;
    public static int layoutRoot = 2131362525;
    public static int layoutCard = 2131362563;
    /**
     * layoutTabBar, layoutTabItem, layoutMenuItem and layoutMenuBar are consecutive, 2131362568 to
     * 2131362571.
     */
    public static int layoutTabBar = 2131362568;
    public static int layoutTabItem = 2131362569;
    public static int layoutMenuItem = 2131362570;
    public static int layoutMenuBar = 2131362571;
    public static int layoutSheet = 2131362584;
    public static int layoutSheetItem = 2131362629;
    public static int layoutBanner = 2131362641;
    public static int layoutSplash = 2131362742;
    public static int layoutCheckRow = 2131362771;
    /**
     * Equals ViewIds.viewIdButton.
     */
    public static int layoutGridItem = 2131362822;
    /**
     * layoutAvatar, layoutBadge and layoutChip step by two: 2131363130, 2131363132, 2131363134.
     */
    public static int layoutAvatar = 2131363130;
    public static int layoutBadge = 2131363132;
    public static int layoutChip = 2131363134;
    public static int layoutFooterBar = 2131363212;
    public static int layoutHeaderBar = 2131363225;
    public static int layoutPanel = 2131363230;
    public static int layoutDivider = 2131363262;
    public static int layoutSpinner = 2131363480;
    public static int layoutSwitchRow = 2131363503;
    /**
     * Equals ViewIds.viewIdSearch, and layoutCaption below equals ViewIds.viewIdEmpty.
     */
    public static int layoutPreview = 2131363523;
    public static int layoutCaption = 2131363600;
    public static int layoutHint = 2131363607;
    public static int layoutOverlay = 2131363688;
    public static int layoutPopup = 2131363710;
}
