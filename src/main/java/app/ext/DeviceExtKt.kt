package app.ext

import android.content.Context
import android.content.res.Configuration

/** True on large screens (smallest width 600dp and more). */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** True when a hardware keyboard is attached and not hidden. */
fun Context.hasHardwareKeyboard(): Boolean {
    val configuration = resources.configuration
    return configuration.keyboard != Configuration.KEYBOARD_NOKEYS &&
        configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO
}

/** Maps need Google Play services: without them the map (and picking a place on it) is not offered. */
fun Context.isMapUnsupported(): Boolean =
    com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) !=
        com.google.android.gms.common.ConnectionResult.SUCCESS

/** True when the active network is connected. */
@Suppress("DEPRECATION")
fun Context.isConnectedToNetwork(): Boolean =
    (getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo?.isConnected == true

/** Fades the view in from transparent. */
fun android.view.View.fadeIn() {
    alpha = 0f
    animate().alpha(1f)
}
