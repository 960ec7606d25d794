package resources;

import dk.velrilia.projects.dart.R;

/** View ids read by app.binding4.BottomSheetActionBinding (layout bottom_sheet_action). */
public final class Ids {
    public static int actionButton = R.id.actionButton;
    public static int handleBar = R.id.handleBar;
    public static int imageView = R.id.imageView;
    public static int titleText = R.id.titleText;
    public static int subtitleText = R.id.subtitleText;
    public static int actionFooterText = R.id.actionFooterText;
    // app.binding4.ComposeToolbarBinding (layout controller_journey_announcements)
    public static int composeView = R.id.composeView;
    public static int composeToolbar = R.id.composeToolbar;
}
