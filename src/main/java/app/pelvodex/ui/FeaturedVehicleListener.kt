package app.pelvodex.ui

import app.norretor.model.Vehicle

/**
 * Callback interface for the layers using [FeaturedVehicleView] to interact with the view
 */
interface FeaturedVehicleListener {
    fun openVehicle(vehicle: Vehicle)

    /**
     * Called from the toolbar navigation button and when loaded content is null.
     */
    fun onDismiss()
}
