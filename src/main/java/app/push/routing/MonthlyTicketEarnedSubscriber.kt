/*
 * Listens for pushes mapped to MobilityStatus and shows a ticket-earned notification for each one.
 * For every message it first refreshes the tickets and then emits the ticket id. The id is turned
 * into an MFCTicketEarnedNotification, and a skipped flag is stored when the standard channel is
 * disabled. concatMap keeps messages in arrival order, and a failed refresh is logged and
 * swallowed.
 */
package app.push.routing

import android.app.Application
import app.notification.MFCTicketEarnedNotification
import app.notify.Notifier
import app.notify.showTemplate
import app.ticket.TicketsService
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import push.PushMessageSource
import storage.MobileDorvoRioFlagStorage
import app.push.model.MobilityStatus

class MonthlyTicketEarnedSubscriber(
    private val application: Application,
    private val mobilityPush: PushMessageSource,
    private val pushTransformerFactory: ClassMapRegistry,
    private val notificationCenter: Notifier,
    private val mobileDorvoRioFlagStorage: MobileDorvoRioFlagStorage,
    private val ticketsService: TicketsService
) {
    init {
        // Constructing the class starts listening. Each extra call to the public `subscribe` adds
        // another subscription.
        subscribe()
    }

    fun subscribe() {
        // With `onErrorComplete`, a refresh failure still lets the notification be shown.
        // concatMap holds the next message until the current refresh ends.
        mobilityPush
            .messageStream()
            .compose(pushTransformerFactory.getMapper(MobilityStatus::class.java))
            .observeOn(Schedulers.computation())
            .concatMap { monthlyTicketNotification ->
                ticketsService
                    .refreshTickets()
                    .doOnError { e -> Logger2.logInfo(e, "MonthlyTicketEarnedSubscriber refresh onError.") }
                    .onErrorComplete()
                    .andThen(Flowable.just(monthlyTicketNotification.ticketId))
            }
            .map { ticketId ->
                val notification = MFCTicketEarnedNotification(ticketId)
                notificationCenter.showTemplate(application, notification)
                // The notification is always handed to showTemplate; the flag only records that
                // the standard channel was off at that point.
                if (!notificationCenter.isStandardChannelEnabled()) {
                    // Flag the notification as skipped
                    mobileDorvoRioFlagStorage.monthlyTicketEarnedNotifSkipped.set(true)
                }
                // The id is passed on unchanged, and the empty onNext ignores it.
                ticketId
            }
            .subscribe(
                { },
                { e ->
                    Logger2.logInfo(e, "MonthlyTicketEarnedSubscriber stream onError.")
                }
            )
    }
}
