// Stand-in for Play Core's in-app review API (com.google.android.play:review): the Play Store is not on this
// host, so no review flow is ever available. Members as app/review/InAppReviewImpl.kt and ReviewTaskListener.kt
// call them; the tasks are real Play services Tasks.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A review flow's token (never handed out here). */
abstract class ReviewInfo

/** Requests and launches the in-app review flow. */
interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void>
}

object ReviewManagerFactory {
    /** A manager whose request fails as on a device without the Play Store. */
    @JvmStatic
    fun create(context: Context): ReviewManager = object : ReviewManager {
        override fun requestReviewFlow(): Task<ReviewInfo> =
            Tasks.forException(IllegalStateException("In-app review is not available: no Play Store"))

        override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
    }
}
