package app.resources;

import dk.velrilia.projects.dart.R;

/** Row icons of More -> Transit security (app/hooks/ExtractTransitSecurityInfoUsecase); non-final, like the other id holders. */
public final class AppColors {
    public static int dorronoIcon = R.drawable.transit_security_dorrono;
    public static int webIcon = R.drawable.transit_security_web;
    public static int phoneIcon = R.drawable.transit_security_phone;
    /** Cash payment confirmation (cashpayment/CashPaymentController). */
    public static int ic_payment_success = R.drawable.ic_payment_success;
    /** Placeholder of the retail logos on the add-funds options (app/paymentoptions/PaymentOptionItem). */
    public static int placeholder = R.drawable.payment_icon_placeholder;
}
