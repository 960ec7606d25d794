/*
 * Shows a monthly-pass expiry warning for each matching push and records when the standard
 * notification channel was off at that moment. The init block subscribes at once. The mapper
 * filters and parses the raw messages, and work then moves to the computation scheduler.
 * recordMonthlyPassExpiry shows the notification, and ignoreExpiry drops the ticket id it returns.
 * Any error ends the subscription and is only logged.
 */
package app.push.routing

import android.app.Application
import app.notification.MFCTicketExpireWarningNotification
import app.notify.Notifier
import app.notify.showTemplate
import app.push.model.MonthlyPassAboutToExpire
import io.reactivex.schedulers.Schedulers
import logging.Logger
import push.PushMessageSource
import storage.MobileDorvoRioFlagStorage

class MonthlyPassAboutToExpireSubscriber(private val application: Application,
                                         private val mobilityPush: PushMessageSource,
                                         private val pushTransformerFactory: ClassMapRegistry,
                                         private val notificationCenter: Notifier,
                                         private val mobileDorvoRioFlagStorage: MobileDorvoRioFlagStorage
) {

    init {
        subscribe()
    }

    private fun recordMonthlyPassExpiry(it: MonthlyPassAboutToExpire): Long {
        val notification = MFCTicketExpireWarningNotification(it.ticketId)
        notificationCenter.showTemplate(application, notification)
        // The notification is shown before this check, whatever the channel state. When the
        // standard channel is disabled, a stored flag is set to true, and nothing here clears it.
        if (!notificationCenter.isStandardChannelEnabled()) {
            mobileDorvoRioFlagStorage.monthlyPassAboutExpireNotifSkipped.set(true)
        }
        // The id is returned only because map needs a value; the subscriber ignores it.
        return it.ticketId
    }

    private fun ignoreExpiry(it: Long) = Unit

    private fun logExpiryError(throwable: Throwable) {
        Logger.log(throwable, "MonthlyPassAboutToExpireSubscriber stream onError.")
    }

    fun subscribe() {
        mobilityPush.messageStream()
            .compose(pushTransformerFactory.getMapper(MonthlyPassAboutToExpire::class.java))
            .observeOn(Schedulers.computation())
            .map(::recordMonthlyPassExpiry)
            .subscribe(::ignoreExpiry, ::logExpiryError)
    }

}
