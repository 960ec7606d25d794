/*
 * Declares the ViewSession and ViewAttacher types for JourneyListPresenter; the fragment's attach
 * call on the builder returns the presenter.
 */
package app.journeylist

import ui.view.ViewSession

abstract class JourneyListComponent : ViewSession<JourneyListPresenter>() {

  abstract class JourneyListComponentBuilder : ViewSession.ViewAttacher<JourneyListPresenter>()
}
