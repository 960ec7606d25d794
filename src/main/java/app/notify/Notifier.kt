package app.notify

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.content.Intent

interface Notifier {
  val application: Application

  /**
   * With no intent argument, the app's launch intent is used; that can be null when the package
   * has no launcher activity.
   */
  fun showStandardChannelNotification(
    title: String,
    content: String,
    intent: Intent? = application.packageManager.getLaunchIntentForPackage(application.packageName),
    configureIntent: Intent.() -> Unit = {},
  )

  /**
   * Shows a notification.
   *
   * @param notification The notification to show
   * @param notificationId The notification id to use. New ids are chosen when this parameter is omitted.
   */
  fun notify(
    notification: Notification,
    notificationId: Int = nextNotificationId()
  ): NotifyResult

  /**
   * Only Success carries an id, so only a posted notification can later be cancelled by id.
   */
  sealed interface NotifyResult {
    data object NotificationsDisabled : NotifyResult
    data object PermissionDenied : NotifyResult
    @JvmInline
    value class Success(val notificationId: Int) : NotifyResult
  }

  fun isStandardChannelEnabled(): Boolean

  fun createOrUpdateChannel(notificationChannel: NotificationChannel): Boolean

  fun cancel(
    notificationId: Int
  )

  /**
   * Each call returns a new id; notify uses it when no id is passed.
   */
  fun nextNotificationId(): Int

  /** Display name of the standard notification channel */
  val standardChannelId: String
}
