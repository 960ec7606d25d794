/*
 * Reloads the payment cards whenever a payment-methods-updated push arrives. The init block
 * subscribes at once. The mapper yields an EmptyPushPayload for each matching message, and each
 * one starts a card fetch whose errors are logged and swallowed. Because the stream ends in a bare
 * subscribe, only an error from outside the fetch would reach RxJava's default error handler.
 */
package app.push.routing

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import offline.PaymentMethodsRepository2
import push.MobilityPushMessage
import push.PushMessageSource
import logging.Logger
import app.push.model.EmptyPushPayload

class PaymentMethodsRefresher(
    mobilityPush: PushMessageSource,
    paymentService: PaymentMethodsRepository2,
    pushTransformerFactory: ClassMapRegistry
) {

    init {
        subscribeToPushes(mobilityPush.messageStream(), paymentService, pushTransformerFactory)
    }

    /**
     * ignoreElement waits for the observation to finish and discards its value, so the payload
     * argument is never read.
     */
    private fun fetchPaymentMethods(paymentService: PaymentMethodsRepository2, it: EmptyPushPayload) =
        paymentService.observeCards()
            .subscribeOn(Schedulers.io())
            .doOnError(::logFetchError)
            .ignoreElement()
            .onErrorComplete()

    private fun logFetchError(throwable: Throwable?)  {
        Logger.error(throwable)
    }

    fun subscribeToPushes(pushMessage: Flowable<MobilityPushMessage>,
                          paymentService: PaymentMethodsRepository2,
                          pushTransformerFactory: ClassMapRegistry) {
        pushMessage
            .compose(pushTransformerFactory.getMapper(EmptyPushPayload::class.java))
            .flatMapCompletable {
                fetchPaymentMethods(paymentService, it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

}
