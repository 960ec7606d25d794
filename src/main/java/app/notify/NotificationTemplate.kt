package app.notify

import android.content.Context
import android.content.Intent

/**
 * Defines a notification's title, content and the intent it launches.
 */
interface NotificationTemplate {
  fun getTitle(context: Context): String
  fun getContent(context: Context): String
  /**
   * The result becomes the notification's tap action through showTemplate.
   */
  fun createIntent(context: Context): Intent?
}
