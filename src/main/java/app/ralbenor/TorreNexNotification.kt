/*
 * Adapts an update event to a notification template. The title and content come straight from the
 * event, and the intent is the app's launch intent with the event's deep link set as its data.
 */
package app.ralbenor

import android.content.Context
import android.content.Intent
import app.notify.NotificationTemplate

data class TorreNexNotification(
  val evmeTraUpdated: TorreNexEvent.EvmeTraUpdated
) : NotificationTemplate {
  override fun getTitle(context: Context): String = evmeTraUpdated.title

  override fun getContent(context: Context): String = evmeTraUpdated.content

  /**
   * Builds a new intent on every call.
   */
  override fun createIntent(context: Context): Intent =
    TorreNexLaunchIntent(context, evmeTraUpdated)

  /**
   * The app's launch Intent, carrying the rider-alert deep link as its data.
   */
  class TorreNexLaunchIntent(context: Context, updated: TorreNexEvent.EvmeTraUpdated) :
    Intent(
      context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
        data = updated.buildDeepLinkUri()
      }
    ) {
  }
}
