package app.poi;

/** Theme colour attribute of the fare-cap ring's tick mark (com/velrilia/mobility/app/mfc/common/widget/MfcCircleProgressBar). */
public final class PoiApi {
    public static int tickColor = android.R.attr.textColorPrimaryInverse;
}
