/*
 * Declares a suspending call that starts an in-app review flow from the given Activity.
 */
package app.review

import android.app.Activity

interface InAppReviewLauncher {
    suspend fun requestLaunchReviewFlow(activity: Activity)
}
