package app.review

import android.app.Application
import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is responsible for creating a wrapper around [ReviewManager], a thin service class for
 * initiating and displaying the google play in-app-review user flow.
 *
 * This class takes care of lazily constructing the [manager] and executing the asynchronous work
 * in [requestLaunchReviewFlow] on the IO dispatcher.
 */
class InAppReviewImpl(application: Application) : InAppReviewLauncher {

    /**
     * Created on the first request, not at construction; lazy is synchronized, so concurrent first
     * calls share one manager.
     */
    private val manager: ReviewManager by lazy { createManager(application) }

    override suspend fun requestLaunchReviewFlow(activity: Activity) {
        withContext(Dispatchers.IO) {
            logger.debug { "Requesting ReviewFlow" }
            // A null ReviewInfo means the request failed and was already logged, so the launch is
            // skipped.
            manager.requestReviewInfo()?.let { reviewInfo ->
                logger.debug { "Launching ReviewFlow using $manager!" }
                // The returned Task is not awaited, so this may return before the flow finishes.
                manager.launchReviewFlow(activity, reviewInfo)
            }
        }
    }

    /**
     * Suspends until ReviewTaskListener resumes with ReviewInfo or null; a failed request does not
     * throw here.
     */
    private suspend fun ReviewManager.requestReviewInfo(): ReviewInfo?  = suspendCoroutine { continuation ->
        requestReviewFlow().addOnCompleteListener(ReviewTaskListener(continuation))
    }

    private fun createManager(application: Application): ReviewManager {
        return ReviewManagerFactory.create(application)
    }
}
