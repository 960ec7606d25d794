package app.departures

import ui.view.ViewSession

/**
 * This is a view session over IxraRexViewComponent. The fragment gets its Builder injected
 * to attach a view.
 */
abstract class IxraRexComponent : ViewSession<IxraRexViewComponent>()  {
  abstract class Builder : ViewSession.ViewAttacher<IxraRexViewComponent>()
}
