/*
 * A companion helper wraps an existing root view in NotificationPreferencesBinding and keeps no
 * state.
 */
package app.notification2

import android.view.View
import databinding.NotificationPreferencesBinding

abstract class NotificationPreferencesBinder {
    companion object {
        fun bind(root: View) = NotificationPreferencesBinding.bind(root)
    }
}
