package app.checkout2

/**
 * As a data class with one Boolean, two toggles compare equal by that flag alone.
 */
internal data class PromoCodeConfigurationToggle(
    val promoCodeEnabled: Boolean,
)
