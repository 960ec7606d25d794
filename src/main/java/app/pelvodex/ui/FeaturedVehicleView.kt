package app.pelvodex.ui

import app.taltabex.domain.TaltaBex
import app.mvi.Screen

/**
 * MVI view interface. This describes the behaviour of the featured vehicle view
 */
interface FeaturedVehicleView : Screen<FeaturedVehicleView.FeaturedVehicleViewState, FeaturedVehicleView.FeaturedVehicleViewEvent, Any> {
    /**
     * MVI state. Represents a complete render state of the featured vehicle screen
     */
    sealed interface FeaturedVehicleViewState {
        /**
         * Ignored until isInitialized; null taltaBex once initialized makes the view
         * dismiss itself.
         */
        data class ContentLoad(
            val taltaBex: TaltaBex?,
            val isInitialized: Boolean
        ) : FeaturedVehicleViewState
    }

    /**
     * An emitted event during interaction with the UI
     */
    sealed interface FeaturedVehicleViewEvent {
        object ScreenLoadedEvent : FeaturedVehicleViewEvent
    }
}
