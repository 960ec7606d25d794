package app.feedback

import ui.view.ViewComponent

/**
 * Rating screen views are driven by a ReviewJourneyPresenter, created through the nested Factory.
 */
abstract class RatingViewComponent : ViewComponent<ReviewJourneyPresenter>() {
	abstract class Factory : ViewComponent.Factory<ReviewJourneyPresenter>()
}
