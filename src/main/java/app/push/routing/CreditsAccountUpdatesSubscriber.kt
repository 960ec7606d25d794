/*
 * Listens for pushed credits account updates and reloads the cards from the payment repository
 * before passing each update on. The init block subscribes at once, so constructing the object is
 * enough to start it. Each mapped update goes through fetchCreditsAccount, which logs fetch errors
 * and swallows them, so the update is still emitted. onCreditsUpdate then receives it and does
 * nothing with it.
 */
package app.push.routing

import app.push.model.PushedCreditsAccountUpdate
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import offline.PaymentMethodsRepository2
import push.PushMessageSource

class CreditsAccountUpdatesSubscriber(
    mobilityPush: PushMessageSource,
    paymentService: PaymentMethodsRepository2,
    pushTransformerFactory: ClassMapRegistry
) {

    init {
        subscribeToPushes(mobilityPush, paymentService, pushTransformerFactory)
    }

    /**
     * Waits for the card observation to finish, then emits the original update once. With
     * onErrorComplete, a failed fetch is logged and treated as completion, so the update is
     * emitted either way.
     */
    private fun fetchCreditsAccount(paymentService: PaymentMethodsRepository2, pushedCreditsAccountUpdate: PushedCreditsAccountUpdate) =
        paymentService.observeCards()
            .subscribeOn(Schedulers.io())
            .doOnError(::logFetchError)
            .toCompletable()
            .onErrorComplete()
            .andThen(Flowable.just(pushedCreditsAccountUpdate))

    private fun logFetchError(throwable: Throwable?)  {
        Logger.error(throwable)
    }

    private fun onCreditsUpdate(update: PushedCreditsAccountUpdate?) {
    }

    private fun logCreditsUpdateError(throwable: Throwable) {
        // Reached only by errors outside fetchCreditsAccount, such as from the mapper. After it
        // runs, the subscription has ended.
        Logger.log(throwable, "CreditsAccountUpdatesSubscriber stream onError.")
    }

    fun subscribeToPushes(mobilityPush: PushMessageSource,
                          paymentService: PaymentMethodsRepository2,
                          pushTransformerFactory: ClassMapRegistry) {
        mobilityPush.messageStream()
            .compose(pushTransformerFactory.getMapper(PushedCreditsAccountUpdate::class.java))
            .flatMap {
                // flatMap can run several fetches at once, so updates may come out in a different
                // order from the pushes.
                fetchCreditsAccount(paymentService, it)
            }
            .subscribeOn(Schedulers.io())
            .subscribe(::onCreditsUpdate, ::logCreditsUpdateError)
    }


}
