/*
 * Handles an alarm broadcast by reading the step carried in its intent and posting a notification
 * for it on the injected application scope. goAsync keeps the broadcast pending until that
 * coroutine finishes.
 */
package com.velrilia.mobility.app.norretor.journey.live

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.Context
import android.content.Intent
import javax.inject.Inject
import journey2.DeferredLoggerHolderAlt
import journey2.JourneyBroadcastReceiver
import journey2.ObviVioNotifier
import journey2.ObviVioStep

class ObviVioNotificationAlarmReceiver : JourneyBroadcastReceiver() {

    @Inject
    lateinit var obviVioNotifier: ObviVioNotifier

    @Inject
    lateinit var applicationScope: CoroutineScope

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val pendingResult = goAsync()
        DeferredLoggerHolderAlt.logger.debug {
            "Got a an alarm with intent data: id: ${intent.identifier}, " +
                "steps data: ${intent.getParcelableExtra<ObviVioStep>(intent.identifier)}"
        }
        applicationScope.launch {
            ObviVioUpdater.readJourney(intent)?.let { obviVioNotifier.postStepNotification(it) }
            // Reached whether or not a step was read, releasing the broadcast held open by
            // goAsync.
            pendingResult.finish()
        }
    }
}
