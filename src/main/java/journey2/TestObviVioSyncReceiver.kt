/*
 * A broadcast receiver maps a "command" string extra to one ObviVio action: refresh, clearing
 * notifications, refreshing the updater, showing a test notification, or unmarking. Each action is
 * launched in GlobalScope, so onReceive returns at once. An unknown or missing command is only
 * logged.
 */
package journey2

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.planner2.ObviVioService
import com.velrilia.mobility.app.norretor.journey.live.ObviVioUpdater
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TestObviVioSyncReceiver(
    private val application: Application,
    private val obviVioService: ObviVioService,
    private val stepScheduler: ObviVioUpdater,
    private val obviVioNotifier: ObviVioNotifier,
) : BroadcastReceiver() {

    init {
        setup()
    }

    private fun setup() {

    }

    /**
     * Both context and intent may be null. A null intent gives a null command, which falls through
     * to the else branch and is logged.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        // Extract the command from the intent
        val command = intent?.getStringExtra("command")
        val journey = intent?.getStringExtra("journey")
        DeferredLoggerHolderAlt.logger.debug { "Received command: $command" }

        when (command) {
            "sync" -> {
                DeferredLoggerHolderAlt.logger.debug { "Received sync command via broadcast" }
                // GlobalScope coroutines are not tied to this receiver's lifetime, so the work can
                // continue after onReceive has returned.
                GlobalScope.launch { obviVioService.refresh() }
            }
            "clear-notifications" -> {
                GlobalScope.launch { obviVioNotifier.clearAllStepNotifications() }
            }
            "clear-alarms" -> {
                GlobalScope.launch { stepScheduler.refresh() }
            }
            "test-notification" -> {
                GlobalScope.launch {
                    // This shows a notification with a fixed title and body text through the
                    // notifier.
                    obviVioNotifier.showNotification(
                        "Test notification",
                        "This is a test notification for live journey. It should take you to the journey detail screen"
                    )
                }
            }
            "unmark" -> {
                GlobalScope.launch { obviVioService.unmarkObviVio() }
            }
            else -> DeferredLoggerHolderAlt.logger.debug { "Unknown intent: $intent" }
        }
    }
}
