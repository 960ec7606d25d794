package app.search.stop

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<SearchStopViewImpl>() {
  /**
   * The controller injects this Builder and attaches the SearchStopViewImpl with it.
   */
  abstract class Builder : ViewSession.ViewAttacher<SearchStopViewImpl>()
}
