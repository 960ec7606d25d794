/*
 * Models the states of a journey-planning screen as a sealed hierarchy: loading, content, no
 * content, and a nested family of error states. Every state carries the same PlanJourneyDetails
 * and transit-mode filter flag, so those values survive any change between states. Content derives
 * a flat journey list and display-ready announcement items lazily from its Plan. Most error
 * variants expose a constant errorType for ErrorView; OriginDestinationEquals has none.
 */
package app.journey.plan2

import app.journey.display.AnnouncementItem
import app.journey.model.Journey
import app.journey.model.Plan
import com.velrilia.app.base.ui.widget.ErrorView
import com.velrilia.mobility.app.norretor.PlanJourneyDetails

/**
 * Because the class is sealed, a when over a PlanJourneyState can be exhaustive without an else
 * branch.
 */
sealed class PlanJourneyState {

    abstract val planJourneyDetails: PlanJourneyDetails
    /**
     * Nullable, so callers must handle null as well as true and false.
     */
    abstract val areAnyTransitModeFiltersSet: Boolean?

    data class Loading(
        override val areAnyTransitModeFiltersSet: Boolean?,
        override val planJourneyDetails: PlanJourneyDetails,
    ) : PlanJourneyState()

    /**
     * Unlike Loading, this state already holds a plan; isContentLoading is a separate flag carried
     * alongside that plan.
     */
    data class Content(
        val isContentLoading: Boolean,
        val plan: Plan,
        override val areAnyTransitModeFiltersSet: Boolean?,
        override val planJourneyDetails: PlanJourneyDetails,
    ) : PlanJourneyState() {

        // Both values are computed on first access. With PUBLICATION, concurrent first reads may
        // run the initializer more than once, but only one result is kept. Being declared in the
        // body, they are outside equals, hashCode and copy, so a copied Content computes them
        // again.
        val sections: List<Journey> by lazy(LazyThreadSafetyMode.PUBLICATION) { collectSections(this) }
        val items: List<AnnouncementItem> by lazy(LazyThreadSafetyMode.PUBLICATION) { mapItems(this) }

        private fun mapItems(content: Content): List<AnnouncementItem> {
            // A null announcement list yields an empty list rather than null. For example,
            // announcements with priorities Low and High become items with MEDIUM and HIGH.
            return content.plan.announcements?.map { announcement ->
                AnnouncementItem(
                    title = announcement.title,
                    body = announcement.body,
                    // Low priority is shown the same way as medium.
                    priority = when (announcement.priority) {
                        Plan.Announcement.Priority.Low, Plan.Announcement.Priority.Medium ->
                            AnnouncementItem.Priority.MEDIUM
                        Plan.Announcement.Priority.High ->
                            AnnouncementItem.Priority.HIGH
                    },
                )
            } ?: emptyList()
        }

        // Flattens the journeys of all groups into one list.
        private fun collectSections(content: Content): List<Journey> {
            // Order is kept: journeys follow group order, then their order within each group.
            // Groups holding 2 and 3 journeys give 5 sections; no groups give an empty list.
            val sections = mutableListOf<Journey>()
            content.plan.groups.forEach {
                sections.addAll(it.journeys)
            }
            return sections
        }
    }

    data class NoContent(
        override val areAnyTransitModeFiltersSet: Boolean?,
        override val planJourneyDetails: PlanJourneyDetails,
    ) : PlanJourneyState()

    /**
     * Nesting the errors under one sealed type lets callers treat every error alike or match each
     * case.
     */
    sealed class ErrorState : PlanJourneyState() {

        data class Network(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            /**
             * The getter has no backing field, so errorType is not part of the data class's
             * equality and always returns the same constant.
             */
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_NETWORK
        }

        data class Generic(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.GENERIC
        }

        /**
         * With no errorType, this case has to be handled apart from the variants that map to
         * ErrorView types.
         */
        data class OriginDestinationEquals(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState()

        data class CurrentLocationNotAvailable(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.CURRENT_LOCATION_NOT_AVAILABLE
        }

        data class LocationNotEnabled(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.LOCATION_NOT_ENABLED
        }

        data class LocationPermissionNotGranted(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.LOCATION_PERMISSION_NOT_GRANTED
        }

        data class LocationPermissionDenied(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.LOCATION_PERMISSION_DENIED
        }

        data class LocationPermissionDeniedWithNeverAskAgain(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.LOCATION_PERMISSION_DENIED_NOT_ASK_AGAIN
        }

        data class PlayServicesNotAvailable(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.NO_PLAY_SERVICES
        }

        /**
         * Each Play Services case maps to its own ErrorType, so the two conditions reach the view
         * as different errors.
         */
        data class PlayServicesOutdated(
            override val areAnyTransitModeFiltersSet: Boolean?,
            override val planJourneyDetails: PlanJourneyDetails,
        ) : ErrorState() {
            val errorType: ErrorView.ErrorModel.ErrorModelFactory.ErrorType
                get() = ErrorView.ErrorModel.ErrorModelFactory.ErrorType.PLAY_SERVICES_OUTDATED
        }
    }
}
