package design;

import dk.velrilia.projects.dart.R;

/** Alert severity icons read by name (app.carousel.DisruptionMappers). */
public final class AppColors {
    public static int alertSeverityHigh = R.drawable.alert_severity_high;
    public static int alertSeverityDefault = R.drawable.alert_severity_default;
    /** Payment method row (PaymentMethodView) and logos (paymentui/PaymentMethodUiMapper). */
    public static int defaultEndIcon = R.drawable.payment_end_icon;
    public static int googlePayLogo = R.drawable.payment_logo_google_pay;
    public static int cardLogo = R.drawable.payment_logo_card;
    public static int storeCreditLogo = R.drawable.payment_logo_store_credit;
    public static int unstoredCardLogo = R.drawable.payment_logo_unstored_card;
    public static int splitPaymentLogo = R.drawable.payment_logo_split;
    /** The fare-cap list's info box (app/rentera/RenteRaPresenter). */
    public static int icInfo = R.drawable.ic_info;
    /** Toolbar close icon (app/otp3/OtpPresenter). */
    public static int navigationIcon = R.drawable.ic_close_nav;
    /** Route badge of the trip panel (trip/TripDetailViewImpl.kt), tinted in the route colour. */
    public static int routeBadgeBackground = R.drawable.route_badge_background;
    /** Payment setup options (SetupPaymentOptionsController): add-funds row icon and row divider. */
    public static int addFundsIcon = R.drawable.payment_logo_store_credit;
    public static int listDivider = R.drawable.list_divider;
    /** Profile editing (EmailProfilePresenter): the edit icon of the e-mail row. */
    public static int editIcon = R.drawable.ic_edit;
}
