/*
 * Derives promotion flags from a content state's total. A missing total or missing promotion gives
 * false.
 */
package app.cart.mvi

val PaymentState.Content.isDiscountedTotalZero: Boolean get() = totalUiModel?.promoTotalOverride?.discountedTotal?.amount == 0L

val PaymentState.Content.isPromotionApplied: Boolean get() = totalUiModel?.promoTotalOverride != null
