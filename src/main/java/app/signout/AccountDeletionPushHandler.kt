/*
 * Reacts to "AccountDeleted" push messages once the application has been created. For each such
 * message it shows a notification, purges app storage, and restarts the app's task from its base
 * intent. ActivityTaskRelauncher registers for activity lifecycle callbacks as soon as this
 * handler is constructed. From then on it tracks the most recently started activity, which it
 * needs as the context for the restart. A failure while handling one message is logged, and later
 * messages are still collected.
 */
package app.signout

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.notify.Notifier
import app.resources.ResourceIds
import app.storage.Purgeable
import app.ui6.ApplicationCreateListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import push.PushMessageSource

public class AccountDeletionPushHandler(
    private val mobilityPush: PushMessageSource,
    private val notificationCenter: Notifier,
    private val mobilityAppStorage: Purgeable,
    private val appCoroutineScope: CoroutineScope,
    private val application: Application,
) : ApplicationCreateListener {

    /**
     * Built during construction, so activity tracking is already running before any push can
     * arrive.
     */
    private val activityTaskRelauncher = ActivityTaskRelauncher(application)

    /**
     * The steps run in order: notify, purge, then restart, so the relaunched task starts against
     * already-purged storage.
     */
    private suspend fun handleAccountDeletedPushMessage() {
        notificationCenter.showStandardChannelNotification(
            title = notificationCenter.application.getString(ResourceIds.account_deleted_notification_title),
            content = notificationCenter.application.getString(ResourceIds.account_deleted_notification_text)
        )
        mobilityAppStorage.purge()
        activityTaskRelauncher.relaunchTask()
    }

    override fun onApplicationCreate() {
        // Collection runs for the life of appCoroutineScope, and messages of other types are
        // dropped by the filter.
        appCoroutineScope.launch {
            mobilityPush.messageStream().asFlow()
                .filter { it.typeName == "AccountDeleted" }
                .collect {
                    // The catch sits inside collect, so one failing message does not end the flow
                    // and later deletions are still handled.
                    try {
                        handleAccountDeletedPushMessage()
                    } catch (e: Throwable) {
                        AppLoggingModule.logger.error(
                            e,
                        ) { "Handling on-demand pushes throws" }
                    }
                }
        }
    }

    public class ActivityTaskRelauncher(application: Application) : Application.ActivityLifecycleCallbacks {

        /**
         * Lifecycle callbacks write this on the main thread, while relaunchTask may read it from a
         * coroutine on another thread.
         */
        @Volatile
        private var currentActivity: Activity? = null

        init {
            application.registerActivityLifecycleCallbacks(this)
        }

        /**
         * Does nothing when no activity is started, for example with the app in the background, or
         * when ActivityManager is unavailable. Only the first app task is restarted.
         */
        public fun relaunchTask() {
            val activity = currentActivity
            if (activity != null) {
                AppLoggingModule.logger.debug { "Re-launching app task, if possible" }
                val activityManager = ContextCompat.getSystemService(activity, ActivityManager::class.java)
                if (activityManager != null) {
                    try {
                        // The base intent is read before finishAndRemoveTask, so it can still be
                        // used to start the task again.
                        activityManager.appTasks.firstOrNull()?.let { appTask ->
                            val baseActivity = appTask.taskInfo.baseActivity
                            val baseIntent = appTask.taskInfo.baseIntent
                            // Finish the task, then start it again from its base intent
                            AppLoggingModule.logger.debug { "Finishing task with base activity: $baseActivity" }
                            appTask.finishAndRemoveTask()
                            AppLoggingModule.logger.debug { "Starting task with intent: $baseIntent" }
                            appTask.startActivity(activity, baseIntent, null)
                        }
                    } catch (e: Exception) {
                        // Failures from task lookup or restart are logged at debug level only, and
                        // the purge has already happened by then.
                        AppLoggingModule.logger.debug(e) { "Could not get App Tasks" }
                    }
                }
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        /**
         * When switching screens, the new activity's onStarted comes before the old one's
         * onStopped, so the newer activity is the one kept.
         */
        override fun onActivityStarted(activity: Activity) {
            currentActivity = activity
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            // Clears the field only for the tracked activity, so a late stop of a previous
            // activity does not wipe the current one.
            if (activity == currentActivity) {
                currentActivity = null
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
