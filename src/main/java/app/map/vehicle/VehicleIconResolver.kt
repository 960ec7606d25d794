package app.map.vehicle

import android.view.ContextThemeWrapper
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import app.norretor.model.Vehicle

/**
 * Resolves the icon and color to use for a vehicle on the map.
 */
interface VehicleIconResolver {

    /**
     * Represents the different ways a vehicle can be visually represented.
     */
    sealed class VehicleIcon {
        /**
         * The drawable is tinted white when rendered, so its own colors are not kept.
         */
        data class Icon(@field:DrawableRes val iconRes: Int) : VehicleIcon()
        data class RemoteIcon(val url: String) : VehicleIcon()
        /**
         * textColor is an ARGB int. A value of 0 draws fully transparent text.
         */
        data class Text(val label: String, @field:ColorInt val textColor: Int) : VehicleIcon()
    }

    fun resolve(context: ContextThemeWrapper, vehicle: Vehicle): VehicleIcon

    /**
     * Used both for the base circle and for the highlight gradient.
     */
    @ColorInt
    fun colorFor(context: ContextThemeWrapper, vehicle: Vehicle): Int
}
