/*
 * Turns push messages, through the mapper registered for GeneralNotification, into notifications
 * on the standard channel that show each one's title and content. An error ends the stream and is
 * only logged.
 */
package app.push.routing

import logging.Logger
import app.push.model.GeneralNotification
import app.notify.Notifier
import push.PushMessageSource

class GeneralNotificationSubscriber(
  private val mobilityPush: PushMessageSource,
  private val pushTransformerFactory: ClassMapRegistry,
  private val notificationCenter: Notifier
) {

  init {
    // Subscribing in init means delivery starts as soon as the object is constructed.
    subscribe()
  }

  private fun subscribe() {
    mobilityPush

      .messageStream()
      .compose(pushTransformerFactory.getMapper(GeneralNotification::class.java))

      .map { generalNotification: GeneralNotification ->
        generalNotification.apply {
          notificationCenter.showStandardChannelNotification(title, content)
        }
      }
      .subscribe({}) { Logger.logError(it, "GeneralNotificationSubscriber stream onError.") }
  }
}
