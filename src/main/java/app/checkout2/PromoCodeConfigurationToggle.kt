/*
 * Holds a single flag for whether promo codes are enabled.
 */
package app.checkout2

data class PromoCodeConfigurationToggle(
    val promoCodeEnabled: Boolean,
)
