/*
 * One named notification toggle, keyed by its typed id, with its enabled state.
 */
package affiliate

data class NotificationPreference(
    val id: NotificationPreferenceId,
    val name: String,
    val isEnabled: Boolean,
)
