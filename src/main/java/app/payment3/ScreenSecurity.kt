/*
 * Adds or clears FLAG_SECURE on the activity's window, which blocks screenshots and display on
 * non-secure screens; without a window nothing happens.
 */
package app.payment3

import android.app.Activity
import android.view.WindowManager

class ScreenSecurity: ScreenSecurityPolicy {
    override fun setSecure(activity: Activity, secure: Boolean) {
        when {
            secure -> activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            else -> activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
