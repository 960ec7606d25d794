/*
 * Contract for checking cart entries and promo codes asynchronously, yielding a
 * CartValidationResult.
 */
package cart.validation

import app.checkout2.CartEntry
import app.checkout2.PromoCode
import io.reactivex.Single

interface CartValidator {

    fun validate(entries: List<CartEntry>, promoCodes: List<PromoCode>): Single<CartValidationResult>
}
