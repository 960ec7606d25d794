/*
 * Gathers the promotion codes applied across all cart entries, each once, entries without
 * overrides adding none.
 */
package app.checkout2

internal fun CartState.promoCodesOf(): List<PromoCode> =
    entries
        .map { entry -> entry.promoOverrides?.appliedPromotions?.map { p -> p.code } ?: emptyList() }
        .flatten()
        .distinct()
