/*
 * Lets callers turn an activity's screen protection on or off through one method.
 */
package app.payment3

import android.app.Activity

interface ScreenSecurityPolicy {
    fun setSecure(activity: Activity, secure: Boolean)
}
