package app.lifecycle;

import dk.velrilia.projects.dart.R;

/**
 * View ids shared by several screens' bindings (symbolic: no numeric values in the tree).
 * Non-final, so javac reads these at use time instead of inlining them.
 */
public final class ScreenIds {

    public static int bodyText = R.id.body_text;
    /** app.ui.binding3.ProgressDetailBinding (layout offer_detail). */
    public static int titleText = R.id.title_text;
    public static int iconImage = R.id.icon_image;
    public static int progressBar = R.id.progress_bar;
    public static int actionButton = R.id.action_button;
    public static int subtitleText = R.id.subtitle_text;
    public static int toolbar = R.id.toolbar;
    public static int footerText = R.id.footer_text;
    public static int firstButton = R.id.first_button;
    /** app.ui.binding3.IconButtonsBinding (layout dorrono_item, home's transit-security card carousel2/DorronoItem). */
    public static int closeButton = R.id.close_button;
    public static int menuButton = R.id.menu_button;
    public static int numberPicker = R.id.number_picker;
    public static int pickerSecondButton = R.id.picker_second_button;
    /** Order details (app/ui/binding3/TicketDetailsBinding.java, layout order_details) and its menu. */
    public static int headerLayout = R.id.headerLayout;
    public static int errorView = R.id.errorView;
    public static int detailsLayout = R.id.detailsLayout;
    public static int detailsTitleText = R.id.detailsTitleText;
    public static int dateText = R.id.dateText;
    public static int timeText = R.id.timeText;
    public static int priceText = R.id.priceText;
    public static int seatText = R.id.seatText;
    public static int routeText = R.id.routeText;
    public static int statusText = R.id.statusText;
    public static int codeText = R.id.codeText;
    public static int countText = R.id.countText;
    public static int noteText = R.id.noteText;
    public static int amountText = R.id.amountText;
    public static int totalText = R.id.totalText;
    public static int dividerView = R.id.dividerView;
    public static int infoLayout = R.id.infoLayout;
    public static int passengerLayout = R.id.passengerLayout;
    public static int routeLayout = R.id.routeLayout;
    public static int paymentLayout = R.id.paymentLayout;
    public static int outboundList = R.id.outboundList;
    public static int returnList = R.id.returnList;
    public static int footerLayout = R.id.footerLayout;
    public static int actionDownload = R.id.actionDownload;
    /** Order item and payment rows (app/ui/binding3/DetailsBinding.java, RowInfoBinding.java). */
    public static int iconView = R.id.iconView;
    public static int detailsDetailText = R.id.detailsDetailText;
    public static int detailsFooterText = R.id.detailsFooterText;
    public static int detailsSubtitleText = R.id.detailsSubtitleText;
    public static int detailsValueText = R.id.detailsValueText;
    public static int hintText = R.id.hintText;
    public static int rowIconView = R.id.rowIconView;
    public static int rowTitleText = R.id.rowTitleText;
    public static int rowValueText = R.id.rowValueText;
    /** Rider photo (app/ui/binding3/ImageFrameBinding.java, layout controller_profile_image). */
    public static int imageView = R.id.imageView;
    /** Clear item of the cart's toolbar menu (app/cart/mvi/CartView.kt). */
    public static int action_clear_cart = R.id.action_clear_cart;
    /** Ticket details (app/ui/binding3/ImmersiveDetailsBinding.java, layout controller_ticket_details) and its pager parent. */
    public static int headerContainer = R.id.headerContainer;
    public static int contentLayout = R.id.contentLayout;
    public static int headerTitleText = R.id.headerTitleText;
    public static int immersiveImageLayout = R.id.immersiveImageLayout;
    public static int detailsView = R.id.detailsView;
    public static int scrollView = R.id.scrollView;
    public static int viewPager = R.id.ticketViewPager;
    /** Activation controls (app/ui/binding3/SlideActionBinding.java). */
    public static int slideTitleText = R.id.slideTitleText;
    public static int trackLayout = R.id.trackLayout;
    public static int cancelButton = R.id.cancelButton;
    public static int slideView = R.id.slideView;
    public static int appBarLayout = R.id.app_bar_layout;
    public static int itemList = R.id.item_list;
    /** Home featured events row (app/ui/binding3/ListScreenBinding, layout carousel_list_item). */
    public static int list = R.id.list;
    public static int emptyText = R.id.empty_text;
    /** Ticket details sections (app/ui/binding3/SummaryBinding, InfoPanelBinding, HeaderBinding; ticketstatus/*). */
    public static int summaryTitleText = R.id.summaryTitleText;
    public static int summarySubtitleText = R.id.summarySubtitleText;
    public static int summaryValueText = R.id.summaryValueText;
    public static int summaryDetailText = R.id.summaryDetailText;
    public static int panelIconView = R.id.panelIconView;
    public static int infoTitleText = R.id.infoTitleText;
    public static int infoSubtitleText = R.id.infoSubtitleText;
    public static int infoValueText = R.id.infoValueText;
    public static int infoDetailText = R.id.infoDetailText;
    public static int infoFooterText = R.id.infoFooterText;
    public static int headerContentLayout = R.id.headerContentLayout;
    /** Second button of ButtonListToolbarBinding (checkout terms). */
    public static int secondButton = R.id.second_button;
    /** Card registration page (app/ui/binding3/WebProgressBinding.java, layout web_progress). */
    public static int webProgressBar = R.id.web_progress_bar;
    public static int webView = R.id.web_view;
    /** Custom accessibility actions of a home carousel card: mark / unmark favourite (carousel2/CarouselTicketItem). */
    public static int checkAction = R.id.carousel_check_action;
    public static int uncheckAction = R.id.carousel_uncheck_action;
    /** Payment setup option row (app/ui/binding3/ProgressPanelBinding.java, layout item_payment_option). */
    public static int progressTitleText = R.id.title_text;
    public static int progressContentLayout = R.id.contentLayout;
}
