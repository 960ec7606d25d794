package app.review

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * This class is an internal OnCompleteListener of a [ReviewManager.requestReviewFlow] [Task].
 *
 * This listener resumes the given [continuation] with the result of the given task. The result
 * is null if the task was not successful, in which case the failure is logged as a warning.
 */
internal class ReviewTaskListener(private val continuation: Continuation<ReviewInfo?>) : OnCompleteListener<ReviewInfo> {
    /**
     * A task completes once, so the continuation is resumed exactly once; a second resume would
     * throw.
     */
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            logger.debug { "Got ReviewInfo: ${task.result}" }
            // The result is read only after isSuccessful, because reading it from a failed task
            // throws.
            continuation.resume(task.result)
        } else {
            logger.warn { "Could not obtain ReviewFlow: ${task.exception}" }
            // Resumes with null rather than an exception, so callers treat failure as no review.
            continuation.resume(null)
        }
    }
}
