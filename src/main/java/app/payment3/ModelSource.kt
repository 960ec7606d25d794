/*
 * Declares a source that exposes LowMemoryEvent values as an RxJava Observable.
 */
package app.payment3

import io.reactivex.Observable

interface ModelSource {
    fun models(): Observable<LowMemoryEvent>
}
