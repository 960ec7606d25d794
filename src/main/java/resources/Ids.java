/*
 * Lists view ids for the bottom-sheet, toolbar, search, tabs and image viewer bindings as
 * non-final static ints. Each is copied from an R.id value at class initialization and read at its
 * current value. Some names collide with res.Ids while holding different R.id names, so the two
 * classes are not interchangeable.
 */
package resources;

import dk.velrilia.projects.dart.R;

/** View ids read by app.binding4.BottomSheetActionBinding (layout bottom_sheet_action). */
public final class Ids {
    /**
     * actionButton and handleBar hold the same R.id values as res.Ids.actionButton and
     * res.Ids.handleBar.
     */
    public static int actionButton = R.id.actionButton;
    public static int handleBar = R.id.handleBar;
    public static int imageView = R.id.imageView;
    public static int titleText = R.id.titleText;
    public static int subtitleText = R.id.subtitleText;
    public static int actionFooterText = R.id.actionFooterText;
    // app.binding4.ComposeToolbarBinding (layout controller_journey_announcements)
    public static int composeView = R.id.composeView;
    public static int composeToolbar = R.id.composeToolbar;
    // app.binding4.ComposeHeaderBinding (layout compose_header)
    public static int composeHeaderView = R.id.composeHeaderView;
    public static int headerToolbar = R.id.headerToolbar;
    // app.binding4.SearchBinding (layout search_route) and app.binding4.TabsBinding (layout tabs)
    public static int appBar = R.id.appBar;
    public static int searchTitleText = R.id.searchTitleText;
    public static int searchSubtitleText = R.id.searchSubtitleText;
    /**
     * R.id.recyclerView differs from res.Ids.recyclerView, which holds R.id.recycler_view.
     */
    public static int recyclerView = R.id.recyclerView;
    public static int searchRoot = R.id.searchRoot;
    public static int searchField = R.id.searchField;
    public static int tabLayout = R.id.tabLayout;
    public static int toolbar = R.id.toolbar;
    public static int pager = R.id.pager;
    // app.binding4.ImageViewerBinding (layout image_viewer) and app.binding4.ItemSystemMapBinding (layout item_system_map)
    public static int contentRoot = R.id.contentRoot;
    public static int imageViewerAppBar = R.id.imageViewerAppBar;
    /**
     * R.id.errorView differs from res.Ids.errorView, which holds R.id.error_view. A binding
     * reading the wrong class's field would look for a different view.
     */
    public static int errorView = R.id.errorView;
    public static int imageViewerTitleText = R.id.imageViewerTitleText;
    public static int imageViewerFrame = R.id.imageViewerFrame;
    public static int imageViewer = R.id.imageViewer;
    public static int imageViewerRecyclerView = R.id.imageViewerRecyclerView;
    public static int firstButton = R.id.firstButton;
    public static int secondButton = R.id.secondButton;
    public static int iconProvider = R.id.iconProvider;
}
