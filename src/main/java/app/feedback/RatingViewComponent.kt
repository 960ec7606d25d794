/*
 * Declares the view session type and attacher factory for the review presenter.
 */
package app.feedback

import ui.view.ViewSession

internal abstract class RatingViewComponent : ViewSession<ReviewJourneyPresenter>() {
	abstract class Factory : ViewSession.ViewAttacher<ReviewJourneyPresenter>()
}
