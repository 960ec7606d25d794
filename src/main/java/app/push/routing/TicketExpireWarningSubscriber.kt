package app.push.routing

import android.app.Application
import app.notification.TicketExpiryNotification
import app.notify.Notifier
import app.notify.showTemplate
import app.push.model.TicketExpireWarning
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.reactivestreams.Publisher
import push.MobilityPushMessage
import push.PushMessageSource

class TicketExpireWarningSubscriber(private val application: Application,
                                    mobilityPush: PushMessageSource,
                                    pushTransformerFactory: ClassMapRegistry,
                                    notificationCenter: Notifier
                                    ) {

    init {
        // Subscribes at construction; the Disposable is not kept.
        subscribe(mobilityPush.messageStream(), pushTransformerFactory, notificationCenter)
    }

    // Shows the warning and hands back an empty stream, so nothing reaches downstream.
    private fun recordTicketExpiry(notificationCenter: Notifier,
                                   pushMessage: Flowable<MobilityPushMessage>,
                                   push: TicketExpireWarning
    ): Publisher<MobilityPushMessage> {
        val (ticketId) = push
        // Runs on the io scheduler chosen by subscribeOn in subscribe, since no observeOn is
        // applied.
        notificationCenter.showTemplate(application, TicketExpiryNotification(ticketId))
        return Flowable.empty<MobilityPushMessage>()
    }

    private fun ignoreTicketPush(message: MobilityPushMessage) = Unit

    private fun logTicketError(throwable: Throwable) {
        Logger.log(throwable, "TicketExpireWarningSubscriber stream onError.")
    }

    fun subscribe(pushMessage: Flowable<MobilityPushMessage>,
                  pushTransformerFactory: ClassMapRegistry,
                  notificationCenter: Notifier
    ) {
        // Each warning is shown through recordTicketExpiry, which emits nothing, so
        // ignoreTicketPush receives no items. An error from the mapper or notifier ends the
        // subscription, and logTicketError only logs.
        pushMessage
            .compose(pushTransformerFactory.getMapper(TicketExpireWarning::class.java))
            .flatMap { recordTicketExpiry(notificationCenter, pushMessage, it) }
            .subscribeOn(Schedulers.io())
            .subscribe(::ignoreTicketPush, ::logTicketError)
    }


}
