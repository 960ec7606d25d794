/*
 * User intents from the preferences view: toggle one preference by id, or save.
 */
package app.notification2

import affiliate.NotificationPreferenceId as PreferenceId

sealed class PreferenceAction {
    data class ChangePreference(val preferenceId: PreferenceId) : PreferenceAction()
    data object Save : PreferenceAction()
}
