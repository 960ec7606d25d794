package app.mapmodels

/**
 * POIProvider parcels these by name, so renaming a value breaks reading.
 */
enum class ProviderType {
    BIKE_SHARE,
    UNKNOWN
}
