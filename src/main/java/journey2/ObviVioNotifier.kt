/*
 * Declares posting, showing and clearing of journey step notifications.
 */
package journey2

interface ObviVioNotifier {

    suspend fun postStepNotification(step: ObviVioStep)

    fun showNotification(title: String, text: String)

    suspend fun clearAllStepNotifications()
}
