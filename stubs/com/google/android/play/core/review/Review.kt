// Stand-in for Play Core's in-app review API (com.google.android.play:review) as a device's store service answers it:
// a request gives a review info and its launch completes, showing nothing (the Play Store draws no review card on this
// host). Members as app/review/InAppReviewImpl.kt and ReviewTaskListener.kt call them; the tasks are real Play services Tasks.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/** A review flow's token, handed out by a request and taken by a launch. */
abstract class ReviewInfo

/** Requests and launches the in-app review flow. */
interface ReviewManager {
    fun requestReviewFlow(): Task<ReviewInfo>
    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void>
}

object ReviewManagerFactory {
    /** A manager whose request gives a review info and whose launch completes without showing anything. */
    @JvmStatic
    fun create(context: Context): ReviewManager = object : ReviewManager {
        override fun requestReviewFlow(): Task<ReviewInfo> = Tasks.forResult(object : ReviewInfo() {})

        override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Tasks.forResult(null)
    }
}
