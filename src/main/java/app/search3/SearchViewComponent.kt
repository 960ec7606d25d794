/*
 * Ties the view session and its attacher to SearchRouteViewImpl for the search screen.
 */
package app.search3

import ui.view.ViewSession

abstract class SearchViewComponent : ViewSession<SearchRouteViewImpl>() {
    abstract class Factory : ViewSession.ViewAttacher<SearchRouteViewImpl>()
}
