/*
 * Immutable snapshot rendered by the preferences view; null preferences leave the rendered list
 * untouched.
 */
package app.notification2

import affiliate.NotificationPreferences

data class NotificationState(
    val notificationPreferences: NotificationPreferences?,
    val saveBtnEnabled: Boolean,
    val loading: Boolean,
    val preferenceValidationError: Boolean
) {
    /**
     * Prints the fields under the name State instead of the class name.
     */
    override fun toString(): String =
        "State(notificationPreferences=$notificationPreferences, saveBtnEnabled=$saveBtnEnabled, " +
            "loading=$loading, preferenceValidationError=$preferenceValidationError)"
}
