/*
 * Posts notifications on one high-importance channel with the id "STANDARD_CHANNEL", whose display
 * name comes from a string resource. Construction removes the channel under the package-prefixed
 * id and creates the standard one, so the channel exists before any call.
 * showStandardChannelNotification resolves the tint. sendStandardNotification then builds a
 * big-text notification, takes a fresh id and wraps the optional intent in a PendingIntent. notify
 * posts only when app notifications are enabled and POST_NOTIFICATIONS is granted; otherwise it
 * logs and returns the reason.
 */
package app.notify

import android.Manifest
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.RemoteException
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.resources.ResourceIds
import icons.NotificationIcons
import java.util.concurrent.atomic.AtomicInteger
import st.e_2
import theme.ColorIds

class NotifierImpl(
  override val application: Application
) : Notifier {
  /**
   * Used for posting, cancelling and creating channels; isChannelEnabled reads channels through
   * the platform service instead.
   */
  private val notificationManager = NotificationManagerCompat.from(application)
  /**
   * Holds the channel's user-visible name, read on first use (during init); the channel id itself
   * is the literal "STANDARD_CHANNEL".
   */
  override val standardChannelId: String by lazy { application.getString(ResourceIds.standardChannelName) }

  init {
    // Removes any channel under the package-prefixed id, then creates the standard one; creating
    // an existing id updates its name and description.
    notificationManager.deleteNotificationChannel(buildStandardChannelId())
    createStandardChannel()
  }

  /**
   * Auto-assigned ids start at -1 and count down (-1, -2, -3, ...), so they stay apart from
   * non-negative ids that callers pass to notify.
   */
  private val notificationIdCounter = AtomicInteger(-1)

  override fun showStandardChannelNotification(
    title: String,
    content: String,
    intent: Intent?,
    configureIntent: Intent.() -> Unit
  ) {
    // configureIntent changes the intent in place and is skipped when no intent is given.
    intent?.apply { configureIntent() }
    // Tint is resolved against the application theme on each call.
    val color = ResourcesCompat.getColor(application.resources, ColorIds.notificationTint, application.theme)
    sendStandardNotification(title, content, "STANDARD_CHANNEL", NotificationIcons.smallIcon, color, intent)
  }

  /** Creates or updates the given channel and returns *true* if successful. The standard channel is never changed here. */
  override fun createOrUpdateChannel(notificationChannel: NotificationChannel): Boolean {
    // Requests for the standard channel's id return false without touching the system.
    val success = if (notificationChannel.id == "STANDARD_CHANNEL") {
      false
    } else {
      try {
        notificationManager.createNotificationChannel(notificationChannel)
        true
      } catch (e: RemoteException) {
        false
      }
    }
    return success
  }

  /**
   * Checks if the standard channel is enabled
   */
  override fun isStandardChannelEnabled(): Boolean {
    // isChannelEnabled returns null when the channel does not exist; comparing with true turns
    // that into false.
    return isChannelEnabled("STANDARD_CHANNEL") == true
  }

  override fun cancel(notificationId: Int) {
    notificationManager.cancel(notificationId)
  }

  override fun nextNotificationId(): Int {
    // Returns the current value, then decrements, so the first call yields -1.
    return notificationIdCounter.getAndDecrement()
  }

  /**
   * Notifies, but only if notifications are enabled and the notification permission is granted
   *
   * @see Notifier.notify
   */
  override fun notify(
    notification: Notification,
    notificationId: Int
  ): Notifier.NotifyResult {
    // The app-wide switch is checked first, so NotificationsDisabled wins even when the permission
    // is also missing.
    return if (notificationManager.areNotificationsEnabled()) {
      val permission = ContextCompat.checkSelfPermission(
        application,
        Manifest.permission.POST_NOTIFICATIONS
      )
      if (permission == PackageManager.PERMISSION_GRANTED) {
        // Posting again with an id still on screen replaces that notification.
        notificationManager.notify(notificationId, notification)
        Notifier.NotifyResult.Success(notificationId)
      } else {
        // The lambda builds the message, including the notification's toString, only when info
        // logging is on.
        notifyLogger.info { permissionDeniedMessage(notification) }
        Notifier.NotifyResult.PermissionDenied
      }
    } else {
      notifyLogger.info { notificationsDisabledMessage(notification) }
      Notifier.NotifyResult.NotificationsDisabled
    }
  }

  @e_2
  private fun buildStandardChannelId(): String =
    "${application.packageName}_STANDARD_CHANNEL"

  private fun createStandardChannel() {
    // IMPORTANCE_HIGH only takes effect when the channel is first created; the system keeps the
    // user's importance for an existing channel.
    val notificationChannel =
      NotificationChannel("STANDARD_CHANNEL", standardChannelId, NotificationManager.IMPORTANCE_HIGH)
    // The description resource is formatted with the display name as its argument.
    notificationChannel.description = application.getString(ResourceIds.standardChannelDescription, standardChannelId)
    notificationManager.createNotificationChannel(notificationChannel)
  }

  /**
   * Returns null when no channel has this id; otherwise true only if the channel's importance is
   * not NONE and app notifications are enabled.
   */
  private fun isChannelEnabled(id: String): Boolean? {
    val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    return notificationManager.getNotificationChannel(id)?.let { channel ->
      channel.importance != NotificationManager.IMPORTANCE_NONE &&
        notificationManager.areNotificationsEnabled()
    }
  }

  private fun sendStandardNotification(
    title: String,
    content: String,
    channelId: String,
    @DrawableRes
    smallIcon: Int,
    @ColorInt
    color: Int,
    intent: Intent?
  ) {
    val builder = NotificationCompat.Builder(application, channelId)
    // Auto-cancel dismisses the notification when tapped; only vibration and lights take device
    // defaults.
    builder.setAutoCancel(true)
      .setCategory(NotificationCompat.CATEGORY_MESSAGE)
      .setContentTitle(title)
      .setSmallIcon(smallIcon)
      .setColor(color)
      .setContentText(content)
      .setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
    // Big-text style lets long content expand beyond one line in the expanded view.
    NotificationCompat.BigTextStyle().let { textStyle ->
      textStyle.bigText(content)
      textStyle.setBigContentTitle(title)
      builder.setStyle(textStyle)
    }
    // Taken before building so one value serves both the PendingIntent and the posted
    // notification.
    val notificationId = nextNotificationId()
    intent?.let {
      // The request code is the notification id, so intents that differ only in extras get
      // separate PendingIntents and each notification keeps its own extras.
      val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
      builder.setContentIntent(PendingIntent.getActivity(application, notificationId, it, pendingIntentFlags))
    }
    // The NotifyResult is dropped; disabled or denied cases are only logged inside notify.
    notify(builder.build(), notificationId)
  }

  private fun permissionDeniedMessage(notification: Notification) =
    "android.permission.POST_NOTIFICATIONS denied, cannot show notification $notification"

  private fun notificationsDisabledMessage(notification: Notification) =
    "Notifications are disabled, cannot show notification $notification"

  companion object
}
