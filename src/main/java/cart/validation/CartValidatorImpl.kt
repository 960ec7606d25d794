/*
 * Validates a cart by having the order repository price it as a simulated order, then translating
 * the reply. validate builds a PlaceSimulatedOrder from the entries and promo code strings, and
 * simulateOrder sends it to OrderRepository. toValidationResult turns the returned Result into
 * Success, built through toValidatedEntry, toTotal and toVatPrice, or into Failure, whose reason
 * comes from toFailureReason. Apart from the repository the class keeps no state.
 */
package cart.validation

import app.checkout2.CartEntry
import app.checkout2.PromoCode
import app.checkout2.PromotionalOverride
import app.checkout2.PromotionalTotalOverride
import app.model.Money
import app.order2.OrderRepository
import app.order2.PlaceOrderError
import app.order2.PlaceOrderException
import app.order2.PlaceSimulatedOrder
import app.order2.ProductConfiguration
import app.order2.SimulatedOrder
import app.order2.SimulatedOrderItem
import app.order2.SimulatedOrderTotal
import app.payment3.totalToMoney
import app.checkout2.Cart.CartFailureReason
import io.reactivex.Single
import retry2.Result
import java.io.IOException
import java.util.Currency
import app.checkout2.AppliedPromotion

class CartValidatorImpl(
    val ordersService: OrderRepository
) : CartValidator {

    companion object {

        /**
         * Each cart entry becomes one ProductConfiguration with its ticketing product id, quantity
         * and attributes, in input order; only the code strings of promo codes are sent.
         */
        private fun buildSimulation(cartEntries: List<CartEntry>, promoCodes: List<PromoCode>): PlaceSimulatedOrder {
            val items = cartEntries.map {
                ProductConfiguration(it.productKey.ticketingProductId, it.quantity, it.productAttributes)
            }
            val codes = promoCodes.map { it.code }
            return PlaceSimulatedOrder(items, codes)
        }
    }

    override fun validate(entries: List<CartEntry>, promoCodes: List<PromoCode>): Single<CartValidationResult> {
        // fromCallable defers building the simulation until subscription, so an exception while
        // mapping entries arrives as an error of the returned Single instead of being thrown by
        // validate.
        return Single.fromCallable<PlaceSimulatedOrder> { buildSimulation(entries, promoCodes) }
                .flatMap { simulateOrder(it) }
    }

    /**
     * When the order reports no discount, the discount becomes zero in the discounted total's
     * currency, e.g. discount null with currency EUR gives Money(0, EUR); Currency.getInstance
     * throws if the code is not a valid ISO 4217 currency.
     */
    fun toTotal(total: SimulatedOrderTotal): PromotionalTotalOverride {
        return PromotionalTotalOverride(
                total.discountedTotal.totalToMoney(),
                total.discountedTotal.toVatPrice(),
                total.discount?.let { it.totalToMoney() }
                        ?: Money(0, Currency.getInstance(total.discountedTotal.currency))
        )
    }

    /**
     * The original price becomes the entry's validated total and VAT, while the discounted price,
     * the item discount and each applied promotion with its own discount go into the
     * PromotionalOverride.
     */
    fun toValidatedEntry(item: SimulatedOrderItem): ValidatedEntry {
        val promotionalOverride = PromotionalOverride(
            item.discountedPrice.totalToMoney(),
            item.discountedPrice.toVatPrice(),
            item.discount.totalToMoney(),
            item.promotions.map {
                AppliedPromotion(
                    it.id,
                    PromoCode(it.code),
                    it.discount.totalToMoney(),
                    it.discount.toVatPrice()
                )
            }
        )
        return ValidatedEntry(
            item.productId,
            item.quantity,
            item.originalPrice.totalToMoney(),
            item.originalPrice.toVatPrice(),
            promotionalOverride,
            item.productAttributes
        )
    }

    private fun simulateOrder(placeOrderSimulation: PlaceSimulatedOrder): Single<CartValidationResult> {
        // A Result.Failure from the repository becomes a Failure value, delivered as a normal
        // success of the Single rather than as a stream error.
        return ordersService.placeSimulatedOrder(placeOrderSimulation)
                .map { simulatedResult -> toValidationResult(simulatedResult) }
    }

    private fun toValidationResult(simulatedResult: Result<SimulatedOrder>): CartValidationResult {
        return when (simulatedResult) {
            is Result.Success -> {
                val order = simulatedResult.value
                // validatedTotal and validatedTotalVat hold the original, undiscounted order
                // total; the discounted figures travel in the promotional total.
                CartValidationResult.Success(
                    order.items.map { toValidatedEntry(it) },
                    toTotal(order.orderTotal),
                    order.orderTotal.originalTotal.totalToMoney(),
                    order.orderTotal.originalTotal.toVatPrice()
                )
            }
            is Result.Failure -> {
                CartValidationResult.Failure(toFailureReason(simulatedResult.exception))
            }
        }
    }

    private fun toFailureReason(exception: Throwable): CartFailureReason {
        // Any exception other than PlaceOrderException returns early: an IOException gives
        // NetworkError, anything else gives Unknown wrapping that exception as its cause.
        val placeOrderError = when (exception) {
            is PlaceOrderException -> exception.reason
            else -> return when (exception) {
                is IOException -> CartFailureReason.NetworkError
                else -> CartFailureReason.Unknown(exception)
            }
        }

        // Promo errors map to reasons of the same name, while all other errors, UnexpectedError
        // included, become Unknown(null) and drop the cause; since this when is the return value
        // it must cover every PlaceOrderError case, so a new case needs a branch here.
        return when(placeOrderError) {
            PlaceOrderError.Aborted -> CartFailureReason.Unknown(null)
            PlaceOrderError.DiscardedPromoCode -> CartFailureReason.DiscardedPromoCode
            PlaceOrderError.ExpiredPromotion -> CartFailureReason.ExpiredPromotion
            PlaceOrderError.InactivePromotion -> CartFailureReason.InactivePromotion
            PlaceOrderError.InvalidPassword -> CartFailureReason.Unknown(null)
            PlaceOrderError.InvalidPasswordTooManyFailedAttempts -> CartFailureReason.Unknown(null)
            PlaceOrderError.InvalidPaymentCard -> CartFailureReason.Unknown(null)
            PlaceOrderError.MaxAllowedTicketsLimitReached -> CartFailureReason.Unknown(null)
            PlaceOrderError.MaxFailedPaymentsLimitReached -> CartFailureReason.Unknown(null)
            PlaceOrderError.MaxUnstoredCardFailedPaymentsLimitReached -> CartFailureReason.Unknown(null)
            PlaceOrderError.OrderContainsMultipleProviders -> CartFailureReason.Unknown(null)
            PlaceOrderError.OrderContainsTooManyPromoCodes -> CartFailureReason.OrderContainsTooManyPromoCodes
            PlaceOrderError.OrderDeprecatedOrIneligible -> CartFailureReason.Unknown(null)
            PlaceOrderError.OrderItemQuantityTooLowForPromoCode -> CartFailureReason.OrderItemQuantityTooLowForPromoCode
            PlaceOrderError.PromoCodeExhausted -> CartFailureReason.PromoCodeExhausted
            PlaceOrderError.PromoCodeNotApplicableForUserAccount -> CartFailureReason.PromoCodeNotApplicableForUserAccount
            PlaceOrderError.PromoCodeSharedUsesPoolExhausted -> CartFailureReason.PromoCodeSharedUsesPoolExhausted
            is PlaceOrderError.UnexpectedError -> CartFailureReason.Unknown(null)
            PlaceOrderError.UnknownPromoCode -> CartFailureReason.UnknownPromoCode
        }
    }

}
