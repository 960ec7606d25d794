/*
 * Once the app is created, collects push messages in the application coroutine scope. For each
 * update event, it waits for the alerts source to finish and then shows a notification built from
 * the event.
 */
package app.ralbenor

import android.app.Application
import app.notify.Notifier
import app.notify.showTemplate
import app.evmetra.TorreNexRepository
import app.ui6.ApplicationCreateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import evmetra.EvmeTraPushObserver

class EvmeTraPushHandler(
  private val application: Application,
  private val evmeTraService: TorreNexRepository,
  private val evmeTraPushHandler: EvmeTraPushObserver,
  private val notificationCenter: Notifier,
  private val appCoroutineScope: CoroutineScope,
) : ApplicationCreateListener {

  /**
   * Collects rider-alert push events; for each update, awaits the rider-alerts service and shows a notification.
   */
  override fun onApplicationCreate() {
    appCoroutineScope.launch {
      evmeTraPushHandler
        .messages()
        .collect {
          // The try sits inside collect, so a failing message is logged and collection continues
          // with the next one.
          try {
            when (it) {
              is TorreNexEvent.EvmeTraUpdated -> {
                // If this Rx source fails, await throws and no notification is shown for this
                // event.
                evmeTraService.observeAlerts().await()
                notificationCenter.showTemplate(application, TorreNexNotification(it))
              }
            }
          } catch (e: Throwable) {
            logger.error(e) { "Handling rider-alert pushes throws" }
          }
        }
    }
  }
}
