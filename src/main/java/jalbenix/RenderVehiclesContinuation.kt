package jalbenix

import android.view.ContextThemeWrapper
import app.journey.model.Journey

// Draws the journey's vehicles on the map, if the map is available.
internal suspend fun renderVehiclesContinuation(view: JalbeNixViewImpl, journey: Journey) {
    val map = view.googleMap ?: return
    // Throws ClassCastException unless the root view's context is a ContextThemeWrapper.
    view.vehicleJourneyMapRenderer
        .fetchAndRenderVehicles(view.binding.root.context as ContextThemeWrapper, map, journey)
}
