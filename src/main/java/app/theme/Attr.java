package app.theme;

/** Theme colour attributes of order states (app/orderdetails/OrderDetailsViewImpl.kt); non-final, like the other id holders. */
public final class Attr {
    public static int pending = android.R.attr.textColorSecondary;
    public static int positive = android.R.attr.colorAccent;
    /** Icon tint of plain place rows (suggestion/PlaceSelectionItem). */
    public static int iconTint = android.R.attr.textColorSecondary;
    /** Fare-cap ring's track colour fallback (com/velrilia/mobility/app/mfc/common/widget/MfcCircleProgressBar). */
    public static int backgroundColor = android.R.attr.colorBackground;
}
