package refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable

/** Swipe-to-refresh gestures of a [SwipeRefreshLayout] as a stream (routedirection/RouteDirectionFragment); one listener at a time. */
object ViewRefresh {
    fun refreshes(view: SwipeRefreshLayout): Observable<Unit> = Observable.create { emitter ->
        view.setOnRefreshListener { emitter.onNext(Unit) }
        emitter.setCancellable { view.setOnRefreshListener(null) }
    }
}
