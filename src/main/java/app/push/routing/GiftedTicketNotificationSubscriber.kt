/*
 * On construction, subscribes to push messages mapped through the mapper registered for
 * GiftedTicketReceived and shows a TicketGiftedNotification template for each one.
 */
package app.push.routing

import android.app.Application
import app.push.model.GiftedTicketReceived
import app.notification.TicketGiftedNotification
import app.notify.Notifier
import app.notify.showTemplate
import push.PushMessageSource

class GiftedTicketNotificationSubscriber(
  private val application: Application,
  private val mobilityPush: PushMessageSource,
  private val pushTransformerFactory: ClassMapRegistry,
  private val notificationCenter: Notifier
) {

  init {
    subscribe()
  }

  private fun subscribe() {
    mobilityPush

      .messageStream()
      .compose(pushTransformerFactory.getMapper(GiftedTicketReceived::class.java))

      .map { giftedTicketReceived: GiftedTicketReceived ->
        val notification = TicketGiftedNotification(giftedTicketReceived)
        notificationCenter.showTemplate(application, notification)
        // The value passes on unchanged. The subscriber below ignores it and has no error handler,
        // so a stream error goes to RxJava's global error handler.
        giftedTicketReceived
      }
      .subscribe {}
  }
}
