/*
 * Screen contract for the filter list. It defines the three states a renderer must show and the
 * actions it emits: a retry after an error, or a toggled filter item.
 */
package app.journey.filter2

import app.mvi.Screen
import app.toggle.JourneyFilterToggleUI
import app.toggle.ToggleSectionModel

interface JourneyFiltersView : Screen<JourneyFiltersView.JourneyFiltersState, JourneyFiltersView.JourneyFiltersAction, Any> {

    sealed class JourneyFiltersState {
        object LoadingState : JourneyFiltersState()
        object ErrorState : JourneyFiltersState()
        /**
         * The renderer treats null sections the same as an empty list.
         */
        data class Content(val sections: List<ToggleSectionModel>? = null) : JourneyFiltersState()
    }

    sealed interface JourneyFiltersAction {
        object RetryAction : JourneyFiltersAction
        data class ChangeFilterPreference(val itemModel: JourneyFilterToggleUI) : JourneyFiltersAction
    }
}
