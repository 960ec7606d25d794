package app.res4;

import dk.velrilia.projects.dart.R;

/** Theme colour attributes the code resolves by name (non-final, like the other id holders). */
public final class StatusColors {
    public static int statusBackground = R.attr.statusBackground;
    /** The picked location's pin on the Travel tools map (app/map2/PinIconFactory.kt). */
    public static int pinTint = androidx.appcompat.R.attr.colorPrimary;
    /** Primary colour attribute (com/velrilia/mobility/app/confirmation/ConfirmationController.kt: tint fallback). */
    public static int PRIMARY = androidx.appcompat.R.attr.colorPrimary;
    /** Time text of an expired / refunded / cancelled pass (app/wallet/items/WalletItemMappers.kt). */
    public static int inactive = android.R.attr.textColorSecondary;
    /** Failed / cancelled order state (app/orderdetails/OrderDetailsViewImpl.kt). */
    public static int negative = android.R.attr.colorError;
    /** A declined agreement's answer (app/agreement/list2/CyteRixListItem). */
    public static int declinedColor = android.R.attr.colorError;
    /** Ticket details texts and divider (ticketdetail/EditorPresenter.kt). */
    public static int titleColor = android.R.attr.textColorPrimary;
    public static int dividerColor = android.R.attr.colorControlNormal;
    public static int secondaryColor = android.R.attr.textColorSecondary;
    public static int errorColor = android.R.attr.colorError;
    /** Vehicle marker colour when the vehicle has none (app/map/vehicle/VehicleMapIconProvider.kt). */
    public static int defaultVehicleColor = androidx.appcompat.R.attr.colorPrimary;
    /** The live-journey marker's circle while it follows the journey (app/journey4/MarkerIcons.kt). */
    public static int enabledMarkerColor = androidx.appcompat.R.attr.colorPrimary;
    /** Background of the checkout steps' loading overlay. */
    public static int backgroundColor = android.R.attr.colorBackground;
    /** Accent of the place search rows (suggestion/PlaceSelectionItem). */
    public static int accent = android.R.attr.colorAccent;
    /** Fallback colours of cancelled, early and delayed times (app/tripdetail/TripStatusFormat.kt). */
    public static int statusCancelled = R.color.status_cancelled;
    public static int statusEarly = R.color.status_early;
    public static int statusDelayed = R.color.status_delayed;
    /** Route row icon and title (search/route/SearchRouteItem), search progress ring (ui/favorite/SearchIndicator). */
    public static int tint = android.R.attr.textColorPrimary;
    public static int loadingIndicatorColor = androidx.appcompat.R.attr.colorPrimary;
    /** Stop dot of a route direction row (routedirection/StopItem). */
    public static int ICON_TINT = androidx.appcompat.R.attr.colorPrimary;
    /** Name text of a system map without an icon (app/di/session/SystemMapAdapter). */
    public static int labelColor = android.R.attr.textColorPrimary;
    /** Fare-cap ring's marker and progress colour fallbacks (com/velrilia/mobility/app/mfc/common/widget/MfcCircleProgressBar). */
    public static int indicatorColor = android.R.attr.colorAccent;
    public static int progressColor = androidx.appcompat.R.attr.colorPrimary;
    /** A lone home carousel header (app/carousel/items/CarouselHeaderItem), the featured events row's empty text (carousel2/CarouselListItem). */
    public static int secondaryText = com.google.android.material.R.attr.colorOnSurface;
    public static int emptyTextColor = com.google.android.material.R.attr.colorOnSurface;
}
