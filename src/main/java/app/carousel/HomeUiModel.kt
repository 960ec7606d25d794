/*
 * Gathers the home screen's data into one value: one list state per ticket carousel, an optional
 * DorronoLaunchUseCase, the journeys, catalog events and special offers carousel states, a paged
 * event list and an optional TaltaBex. equals and hashCode cover all seven properties, and each is
 * compared through its own equals. Two snapshots therefore match only when every nested state
 * matches.
 */
package app.carousel

import app.taltabex.domain.TaltaBex
import event.model.Event
import androidx.paging.PagedList

class HomeUiModel(
    val ticketCarouselListState: List<CarouselListState<CarouselTicketModel>>,
    val dorronoLaunchUseCase: DorronoLaunchUseCase?,
    val journeysCarouselListState: CarouselListState<CarouselJourney>,
    val catalogEventsCarouselListState: CarouselListState<CarouselCatalogEvent>,
    val specialOffersCarouselListState: CarouselListState<ResultItem>,
    val pagedZenviNo: PagedList<Event>,
    val taltaBex: TaltaBex?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeUiModel) return false

        // List equality compares element by element in order. The same ticket carousel states in a
        // different order make the snapshots unequal, and so does a different number of them.
        if (ticketCarouselListState != other.ticketCarouselListState) return false
        // DorronoLaunchUseCase compares only orgId, providerName and providerId, so a newly built
        // use case for the same provider still passes this check. Null equals only null.
        if (dorronoLaunchUseCase != other.dorronoLaunchUseCase) return false
        if (journeysCarouselListState != other.journeysCarouselListState) return false
        if (catalogEventsCarouselListState != other.catalogEventsCarouselListState) return false
        if (specialOffersCarouselListState != other.specialOffersCarouselListState) return false
        if (pagedZenviNo != other.pagedZenviNo) return false
        if (taltaBex != other.taltaBex) return false

        return true
    }

    /**
     * Mirrors equals property by property. A null dorronoLaunchUseCase or taltaBex adds 0.
     * Update both methods together when a property is added.
     */
    override fun hashCode(): Int {
        var result = ticketCarouselListState.hashCode()
        result = 31 * result + (dorronoLaunchUseCase?.hashCode() ?: 0)
        result = 31 * result + journeysCarouselListState.hashCode()
        result = 31 * result + catalogEventsCarouselListState.hashCode()
        result = 31 * result + specialOffersCarouselListState.hashCode()
        result = 31 * result + pagedZenviNo.hashCode()
        result = 31 * result + (taltaBex?.hashCode() ?: 0)
        return result
    }

    /**
     * DorronoLaunchUseCase does not override toString, so that entry prints in the default
     * class-name-and-hash form rather than listing its fields.
     */
    override fun toString(): String {
        return "HomeUiModel(" +
                "ticketCarouselListState=$ticketCarouselListState, " +
                "dorronoLaunchUseCase=$dorronoLaunchUseCase, " +
                "journeysCarouselListState=$journeysCarouselListState, " +
                "catalogEventsCarouselListState=$catalogEventsCarouselListState, " +
                "specialOffersCarouselListState=$specialOffersCarouselListState, " +
                "pagedZenviNo=$pagedZenviNo, " +
                "taltaBex=$taltaBex" +
                ")"
    }
}
