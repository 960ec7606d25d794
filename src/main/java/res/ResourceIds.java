package res;

import dk.velrilia.projects.dart.R;

/**
 * View ids read by the bindings in app/ui/binding5 (DetailScreenBinding, ...): no file held this
 * class, so it is written from those callers; each field is the app's own id of that name.
 */
public final class ResourceIds {
    public static int headerContainer = R.id.headerContainer;
    public static int collapsingToolbar = R.id.collapsingToolbar;
    public static int nameText = R.id.nameText;
    public static int descriptionText = R.id.descriptionText;
    public static int detailedProgressBar = R.id.detailedProgressBar;
    public static int detailButton = R.id.detailButton;
    public static int contentLayout = R.id.contentLayout;
    public static int statusText = R.id.statusText;
    public static int loadingBar = R.id.loadingBar;
    public static int emptyText = R.id.emptyText;
    public static int summary = R.id.summary;
    public static int emptyIcon = R.id.emptyIcon;
    public static int footerProgressBar = R.id.footerProgressBar;
    public static int tabLayout = R.id.tabLayout;
    public static int viewPager = R.id.viewPager;
    public static int refreshList = R.id.refreshList;
    public static int toolbar = R.id.toolbar;
    /** The Scan&Go wallet (RefreshActionBinding, layout rente_ra). */
    public static int listButton = R.id.listButton;
    public static int actionList = R.id.actionList;
    public static int refreshLayout = R.id.refreshLayout;
    public static int swipeRefresh = R.id.swipeRefresh;
    public static int infoBox = R.id.infoBox;
    public static int infoList = R.id.infoList;
    public static int cancelButton = R.id.cancelButton;
    public static int confirmButton = R.id.confirmButton;
    public static int paymentMethodView = R.id.paymentMethodView;
    public static int titleText = R.id.titleText;
    public static int subtitleText = R.id.subtitleText;
    public static int footerText = R.id.footerText;
    /** The list of SimpleListBinding (wallet menu, app/mapper/paymentmethod). */
    public static int recyclerView = R.id.recyclerView;
    /** The list of ListWithSummaryBinding (wallet transactions, app/ui/adapter2). */
    public static int summaryList = R.id.summaryList;
    /** The child-router container of ContainerBinding (purchase history, wallet/WalletController.kt). */
    public static int controllerContainer = R.id.controllerContainer;
    /** LoadingStateBinding (the Scan&Go validation barcode, app/wallet/barcode). */
    public static int actionButton = R.id.actionButton;
    public static int primaryContainer = R.id.primaryContainer;
    public static int primaryText = R.id.primaryText;
    public static int secondaryContainer = R.id.secondaryContainer;
    public static int secondaryText = R.id.secondaryText;
    public static int progressBar = R.id.progressBar;
    public static int animationView = R.id.animationView;
    public static int overlayFrame = R.id.overlayFrame;
    public static int messageText = R.id.messageText;
    public static int stateInclude = R.id.stateInclude;
    public static int retryButton = R.id.retryButton;
}
