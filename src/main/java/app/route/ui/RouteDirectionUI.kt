package app.route.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * UI model for route direction information
 */
@Parcelize
data class RouteDirectionUI(
    val id: String,
    val direction: String,
) : Parcelable
