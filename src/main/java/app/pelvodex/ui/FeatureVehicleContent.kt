package app.pelvodex.ui

import app.taltabex.domain.TaltaBex

/**
 * Content of the featured vehicle screen
 */
data class FeatureVehicleContent(
    val contentList: TaltaBex?,
    val isInitialized: Boolean
) : FeaturedVehicleView.FeaturedVehicleViewEvent
