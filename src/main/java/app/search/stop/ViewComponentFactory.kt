package app.search.stop

import ui.view.ViewSession

abstract class ViewComponentFactory : ViewSession<StateViewBinding>() {
  /**
   * The controller injects this Builder and attaches the StateViewBinding with it.
   */
  abstract class Builder : ViewSession.ViewAttacher<StateViewBinding>()
}
