/*
 * Turns push events into user notifications once the application is created. onApplicationCreate
 * launches two independent collectors in the app scope: one on the stop service's fares flow and
 * one on the flow from getAgreementApi. Each collector acts only on favorite-removed events. It
 * builds a localized title and a message that embeds the stop or route name, then posts them on
 * the standard channel. Other event kinds fall through the when and are ignored.
 */
package app.norretor.push

import agreement.di.AgreementApiProvider
import agreement.di.RouteEvent
import android.app.Application
import app.notify.Notifier
import app.resources.ResourceIds
import app.ui6.ApplicationCreateListener
import zendano.ZendaNo
import zendano.StopPushEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NorreTorPushHandler(
    private val application: Application,
    private val stopPushService: ZendaNo,
    private val routePushService: AgreementApiProvider,
    private val notificationCenter: Notifier,
    private val appCoroutineScope: CoroutineScope
) : ApplicationCreateListener {

    override fun onApplicationCreate() {
        appCoroutineScope.launch {
            stopPushService.fares.collect { stopEvent ->
                try {
                    when (stopEvent) {
                        is StopPushEvent.FavoriteStopRemoved -> {
                            val title = application.getString(ResourceIds.NORRETOR_PUSH_deviationStopTitle)
                            val message = application.getString(ResourceIds.NORRETOR_PUSH_deviationStopDescription, stopEvent.stopName)
                            notificationCenter.showStandardChannelNotification(title, message)
                        }
                    }
                } catch (t: Throwable) {
                    logger.error(t) { "Handling stop pushes throws" }
                }
            }
        }
        appCoroutineScope.launch {
            // This is launched separately because collect suspends for as long as the stop flow
            // keeps emitting. A single coroutine would never reach this line.
            routePushService.getAgreementApi().collect { routeEvent ->
                try {
                    when (routeEvent) {
                        is RouteEvent.FavoriteRouteRemoved -> {
                            val title = application.getString(ResourceIds.NORRETOR_PUSH_favoriteRouteRemovedTitle)
                            val message = application.getString(ResourceIds.NORRETOR_PUSH_favoriteRouteRemovedDescription, routeEvent.routeName)
                            notificationCenter.showStandardChannelNotification(title, message)
                        }
                    }
                } catch (t: Throwable) {
                    logger.error(t) { "Handling route pushes throws" }
                }
            }
        }
    }
}
