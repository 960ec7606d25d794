package app.lifecycle;

import dk.velrilia.projects.dart.R;

/**
 * Layouts of the launch screens (the splash of app/views/LayoutController).
 */
public final class LayoutIds {
    public static int controllerLayout = R.layout.controller_splash;
    /** The cash payment page (cashpayment/CashPaymentController): toolbar, web view, error view. */
    public static int controller_cash_payment = R.layout.web_progress;
    /** The ticket pager (app/tickets/select/TicketPagerController.kt). */
    public static int ticketPager = R.layout.ticket_pager;
    /** Order details (app/orderdetails/OrderDetailsController.kt) and its rows (app/orders/ui/*). */
    public static int orderDetails = R.layout.order_details;
    public static int order_details_item = R.layout.order_details_item;
    public static int order_details_ticket__item = R.layout.order_details_item;
    public static int order_payment_method_item = R.layout.order_payment_method_item;
    /** The offer detail (app/offer/OfferDetailController.kt). */
    public static int offerDetail = R.layout.offer_detail;
    /** Home carousel cards (carousel2/CarouselOfferItem, CarouselCatalogEventItem). */
    public static int carouselOfferItem = R.layout.carousel_offer_item;
    public static int catalogEvent = R.layout.carousel_catalog_event;
    /** Home transit-security card (carousel2/DorronoItem). */
    public static int dorronoItem = R.layout.dorrono_item;
    public static int carouselRecyclerItem = R.layout.carousel_recycler_item;
    public static int carouselSpacerItem = R.layout.carousel_spacer_item;
    /** Home carousel headers and cards (app/carousel/items), home buttons (app/home/widget), featured events row (carousel2/CarouselListItem). */
    public static int carouselHeaderItem = R.layout.carousel_header_item;
    public static int carouselSignUp = R.layout.carousel_sign_up;
    public static int headerDescription = R.layout.header_description;
    public static int home_button = R.layout.home_button;
    public static int carouselListItem = R.layout.carousel_list_item;
    /** A stop card of the home stops carousel (carousel2/CarouselStopItem). */
    public static int carousel_stop_item = R.layout.carousel_stop_item;
    /** A journey card of the home journeys carousel (carousel2/CarouselJourneyItem). */
    public static int carouselJourneyItem = R.layout.carousel_journey_item;
    /** A ticket or tap-card card of the home tickets carousel (carousel2/CarouselTicketItem). */
    public static int carouselTicket = R.layout.carousel_ticket_item;
    /** Ticket details sections (app/ui/binding3/SummaryBinding, InfoPanelBinding, HeaderBinding). */
    public static int layout_summary = R.layout.ticket_summary;
    public static int layout_info_panel = R.layout.ticket_info_panel;
    public static int layout_header = R.layout.ticket_header;
    /** Checkout terms screen (checkout/terms/CheckoutTermsController) and its rows (items/TermItem). */
    public static int button_list_toolbar = R.layout.button_list_toolbar;
    public static int termItem = R.layout.term_item;
    /** Payment setup options (SetupPaymentOptionsController) and its rows (paymentoptions/PaymentOptionsItem). */
    public static int controllerPaymentOptions = R.layout.controller_payment_options;
    public static int itemPaymentOption = R.layout.item_payment_option;
    /** Frame of the checkout steps (checkout/order/CheckoutBaseFragment). */
    public static int fragment_google_pay = R.layout.fragment_google_pay;
}
