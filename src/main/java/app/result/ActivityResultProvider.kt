package app.result

import io.reactivex.Observable

/**
 * The activity's results as a stream (BaseActivity).
 */
interface ActivityResultProvider {
    fun activityResults(): Observable<ActivityResult>
}
