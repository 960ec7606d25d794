/*
 * Declares an abstract view session over JourneyFiltersViewImpl, with a matching abstract
 * attacher.
 */
package app.journey.filter2

import ui.view.ViewSession

abstract class ToggleListBase : ViewSession<JourneyFiltersViewImpl>() {
            abstract class ToggleListBaseBuilder : ViewSession.ViewAttacher<JourneyFiltersViewImpl>()
        }
