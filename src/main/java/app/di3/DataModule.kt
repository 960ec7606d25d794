/*
 * Builds checkout and payment objects from dependencies the caller passes in, with no fields or
 * caching, so each call constructs a new instance. Three of the functions take the same seven
 * dependencies and pass them on by name to different checkout classes. The other three build a
 * terms view model, a card registration use case and a processor from fewer inputs. Each
 * function's return type, not its name, shows what it builds.
 */
package app.di3

import app.checkout2.Cart
import app.order2.OrderRepository
import app.payment.cardregistration.CardRegistrationProcessor
import app.payment.cardregistration.PaymentCardRegistrationUseCase
import app.payment3.TimingConfig
import app.push.model.PushedOrderStatus
import app.ticket.TicketsService
import checkout.order.CheckoutOrderPresenter
import checkout.order.CheckoutUnstoredCardViewModelImpl
import checkout.order.CheckoutViewModel
import checkout.terms.CheckoutTermsViewModel
import com.squareup.moshi.Moshi
import io.reactivex.Flowable
import offline.PaymentMethodsRepository2
import push.PushMessageSource

object DataModule {

    /**
     * Parameter names change at the constructor: shoppingCart becomes cartService, ticketsService
     * becomes ticketService and mobilityPush becomes mobilityPushService.
     */
    fun provideCheckoutService(
        ordersService: OrderRepository,
        shoppingCart: Cart,
        paymentMethodService: PaymentMethodsRepository2,
        deviceClocks: TimingConfig,
        ticketsService: TicketsService,
        mobilityPush: PushMessageSource,
        moshi: Moshi
    ): CheckoutViewModel {

        return CheckoutViewModel(
            ordersService = ordersService,
            cartService = shoppingCart,
            paymentMethodService = paymentMethodService,
            deviceClocks = deviceClocks,
            ticketService = ticketsService,
            mobilityPushService = mobilityPush,
            moshi = moshi
        )
    }

    /**
     * Same seven dependencies and renames as the function above, but builds a
     * CheckoutOrderPresenter.
     */
    fun provideCartService(
        ordersService: OrderRepository,
        shoppingCart: Cart,
        paymentMethodService: PaymentMethodsRepository2,
        deviceClocks: TimingConfig,
        ticketsService: TicketsService,
        mobilityPush: PushMessageSource,
        moshi: Moshi
    ): CheckoutOrderPresenter {

        return CheckoutOrderPresenter(
            ordersService = ordersService,
            cartService = shoppingCart,
            paymentMethodService = paymentMethodService,
            deviceClocks = deviceClocks,
            ticketService = ticketsService,
            mobilityPushService = mobilityPush,
            moshi = moshi
        )
    }

    /**
     * Needs no dependencies.
     */
    fun provideTicketCache(): CheckoutTermsViewModel {
        return CheckoutTermsViewModel()
    }

    /**
     * Same wiring again, for the view model used with cards that are not stored.
     */
    fun provideTicketService(
        ordersService: OrderRepository,
        shoppingCart: Cart,
        paymentMethodService: PaymentMethodsRepository2,
        deviceClocks: TimingConfig,
        ticketsService: TicketsService,
        mobilityPush: PushMessageSource,
        moshi: Moshi
    ): CheckoutUnstoredCardViewModelImpl {

        return CheckoutUnstoredCardViewModelImpl(
            ordersService = ordersService,
            cartService = shoppingCart,
            paymentMethodService = paymentMethodService,
            deviceClocks = deviceClocks,
            ticketService = ticketsService,
            mobilityPushService = mobilityPush,
            moshi = moshi
        )
    }

    /**
     * Wraps the payment methods repository in a card registration use case.
     */
    fun providePaymentMethodRepository(
        paymentMethodService: PaymentMethodsRepository2
    ): PaymentCardRegistrationUseCase {
        return PaymentCardRegistrationUseCase(paymentMethodService)
    }

    /**
     * Gives the processor both the order repository and the caller's stream of pushed order
     * statuses.
     */
    fun provideOrderStatusRepository(
        ordersService: OrderRepository,
        pushedOrderStatusFlowable: Flowable<PushedOrderStatus>
    ): CardRegistrationProcessor {
        return CardRegistrationProcessor(
            ordersRepo = ordersService,
            pushedOrderStatusFlowable = pushedOrderStatusFlowable
        )
    }
}
