/*
 * Schedules exact wake-up alarms for future journey steps and cancels them again. Each scheduled
 * step is recorded in the injected storage, so a later cancel can rebuild the same PendingIntent.
 * Scheduling always first cancels every stored alarm and clears storage. It then returns false
 * without scheduling anything if exact alarms are not permitted. Each future step is stored before
 * its alarm is set, and a step whose store fails gets no alarm.
 */
package journey2

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import com.velrilia.mobility.app.norretor.journey.live.ObviVioNotificationAlarmReceiver
import com.velrilia.mobility.app.norretor.journey.live.ObviVioUpdater
import java.time.Instant
import java.time.ZoneId

class ObviVioNotificationSchedulerImpl(
    private val application: Application,
    private val schedulerStorage: ObviVioStepStorage
) : ObviVioUpdater {
    companion object {
        private fun createAlarmManager(scheduler: ObviVioNotificationSchedulerImpl): AlarmManager {
            // The !! throws if the system service lookup returns null.
            return ContextCompat.getSystemService(scheduler.application, AlarmManager::class.java)!!
        }
    }

    private val alarmManager: AlarmManager by lazy(LazyThreadSafetyMode.PUBLICATION) {
        createAlarmManager(this)
    }

    /**
     * Cancels all scheduled live journey alarms.
     */
    override suspend fun cancelAllScheduledStepNotifications() {
        schedulerLogger.debug { "Clearing all scheduled alarms.." }
        schedulerStorage
            .loadSteps()
            .forEach { step ->
                val pendingIntent = createPendingIntent(step)
                schedulerLogger.debug { "Cancel alarm $step" }
                alarmManager.cancel(pendingIntent)
            }
        // Storage is cleared only after the loop, because the stored steps are needed to rebuild
        // each intent to cancel.
        schedulerStorage.clearSteps()
    }

    /**
     * Schedules an exact alarm for every step that lies in the future.
     */
    override suspend fun scheduleFutureNotificationForSteps(obviVioSteps: ObviVioSteps): Boolean {
        schedulerLogger.debug { "Scheduling alarms for ${obviVioSteps.steps.size} steps.." }
        // Cancel all existing alarms
        schedulerStorage.dump(schedulerLogger, "DELETING OLD ALARMS")
        cancelAllScheduledStepNotifications()

        // On Android 12 and later without exact-alarm permission, this returns false after the old
        // alarms were already removed, so no alarms remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && alarmManager.canScheduleExactAlarms().not()) return false

        // Steps at or before now are skipped; a step whose time equals now fails isAfter.
        val now = Instant.now()
        obviVioSteps.steps
            .filter { step -> step.stepTime.isAfter(now) }
            .forEach { step ->
                val pendingIntent = createPendingIntent(step)
                try {
                    schedulerLogger.debug {
                        "Scheduling alarm for ${step.title} at local time: ${step.stepTime.atZone(ZoneId.systemDefault())}"
                    }
                    // Storing before setting the alarm means every alarm set here is recorded for
                    // a later cancel.
                    val result = schedulerStorage.storeStep(step)
                    if (result) {
                        alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            step.stepTime.toEpochMilli(),
                            pendingIntent
                        )
                    } else {
                        schedulerLogger.error { "Failed to store scheduled alarm for step $step" }
                    }
                } catch (ex: Throwable) {
                    schedulerLogger.warn(ex) { "Unable to set exact alarm" }
                }
            }

        schedulerStorage.dump(schedulerLogger, "NEW SCHEDULED STEP ALARMS:")
        // True only means the permission check passed, not that every step got an alarm.
        return true
    }

    private fun createPendingIntent(obviVioStep: ObviVioStep): PendingIntent {
        val intent = application.createIntent(obviVioStep)
        return PendingIntent.getBroadcast(
            application,
            1000,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    private fun Application.createIntent(obviVioStep: ObviVioStep): Intent {
        val intent = Intent(this, ObviVioNotificationAlarmReceiver::class.java)
            .setIdentifier(obviVioStep.id)
        // The step is put as a Parcelable extra keyed by its own id, so a reader needs that id to
        // get it back.
        return intent.putExtra(obviVioStep.id, obviVioStep)
    }
}
