package app.cart

/**
 * A cart change (quantity, removal) after which the order simulation refused the cart's promo
 * code: the code was dropped from the cart, and [reason] says why.
 */
class PromoCodeValidationError(val reason: PromoResult.Failure) : Exception("Promo code dropped: $reason")
