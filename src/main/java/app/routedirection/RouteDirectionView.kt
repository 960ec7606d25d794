/*
 * Lets the presenter read the route, direction and refresh events it loads from, plus the
 * inherited disposer.
 */
package app.routedirection

import io.reactivex.Observable
import app.mvp.SingleBinder
import app.route.ui.RouteDirectionUI

interface RouteDirectionView : SingleBinder<RouteDirectionUiModel> {
    val routeId: String
    val routeDirection: RouteDirectionUI
    val onSwipeToRefresh: Observable<Unit>
}
