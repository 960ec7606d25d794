/*
 * Picks a vehicle's map marker color and foreground, taking the color from the vehicle or the
 * theme, and the foreground from whichever of its fields is present first.
 */
package app.map.vehicle

import android.graphics.Color
import android.view.ContextThemeWrapper
import app.ext.getAttrColor
import app.map.vehicle.VehicleIconResolver.VehicleIcon
import app.res4.StatusColors
import app.norretor.model.Vehicle

internal class VehicleMapIconProvider : VehicleIconResolver {
    override fun colorFor(context: ContextThemeWrapper, vehicle: Vehicle): Int =
        // vehicle color is optional; if omitted, fall back to the theme attribute color
        vehicle.color ?: context.getAttrColor(StatusColors.defaultVehicleColor)

    override fun resolve(context: ContextThemeWrapper, vehicle: Vehicle): VehicleIcon {
        val symbolCode = vehicle.symbolCode
        val iconUrl = vehicle.iconUrl
        val shortName = vehicle.shortCode

        // Symbol code wins over icon URL, which wins over short code; when none is set, a warning
        // is logged and empty transparent text is still returned.
        return when {
            // Text color defaults to white when the vehicle has none.
            symbolCode != null -> VehicleIcon.Text(symbolCode, vehicle.textColor ?: Color.WHITE)
            iconUrl != null -> VehicleIcon.RemoteIcon(iconUrl)
            shortName != null -> VehicleIcon.Text(shortName, vehicle.textColor ?: Color.WHITE)
            else -> VehicleMapLogger.logger.warn {
                "VehicleMapIconForeground could not be found for vehicle with id: ${vehicle.id}"
            }.run { VehicleIcon.Text("", Color.TRANSPARENT) }
        }
    }
}
