package app.route.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * UI model for Route information
 */
@Parcelize
data class RouteUI(
    val uniqueId: String,
    val displayName: String,
    val shortName: String?,
    val longName: String?,
    val transitModeName: String,
    val routeDirections: List<RouteDirectionUI>,
) : Parcelable
