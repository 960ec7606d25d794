/*
 * Provides the Cart as a CartStore that wires a CartValidatorImpl over the order repository,
 * together with the tracker and the localization service. Each call builds a new instance.
 */
package app.wiring

import app.checkout2.Cart
import app.order2.OrderRepository
import app.tracking.Tracker
import cart.validation.CartStore
import cart.validation.CartValidatorImpl
import localization.LocalizationService

interface TrackerModule {
    companion object {
        fun provideCart(
            ordersService: OrderRepository,
            localizationService: LocalizationService,
            tracker: Tracker
        ): Cart {
            return CartStore(
                CartValidatorImpl(ordersService),
                tracker,
                localizationService
            )
        }
    }
}
