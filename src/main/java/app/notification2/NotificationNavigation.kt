/*
 * Screen-level navigation callbacks: leaving the screen and showing a titled message dialog.
 */
package app.notification2

import androidx.annotation.StringRes

interface NotificationNavigation {
    fun navigateBack()

    fun showNotificationDialog(@StringRes titleResId: Int, @StringRes messageResId: Int)
}
