/*
 * Contract for scheduling and cancelling step notifications; its companion reads back the step
 * stored as a parcelable extra keyed by the intent's own identifier.
 */
package com.velrilia.mobility.app.norretor.journey.live

import android.content.Intent
import journey2.ObviVioStep
import journey2.ObviVioSteps

interface ObviVioUpdater {

    suspend fun scheduleFutureNotificationForSteps(obviVioSteps: ObviVioSteps): Boolean
    suspend fun cancelAllScheduledStepNotifications()

    companion object ObviVioIntentReader {
        fun readJourney(intent: Intent): ObviVioStep? = intent.getParcelableExtra(intent.identifier)
    }
}
