package app.features

/**
 * The app's feature flags, written from its one caller (app/di/module/AppModule.provideFeatureFlagConfiguration):
 * whether favourite routes are on.
 */
data class FeatureFlagConfiguration(
    val isFavoriteRoutesEnabled: Boolean
)
