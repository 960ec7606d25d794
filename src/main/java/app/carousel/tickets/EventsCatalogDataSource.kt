/*
 * Turns the catalog repository's UI-state stream into carousel list states. Uninitialized maps to
 * EMPTY, loading maps to INDICATE_LOADING, and content maps to SUCCESS. A SUCCESS state carries
 * one carousel event for each catalog folder found directly under the filtered catalog's content.
 */
package app.carousel.tickets

import app.carousel.CarouselListState
import app.carousel.CarouselCatalogEvent
import app.carousel.ResultStatus
import catalog2.CatalogFolder
import catalog2.CatalogModel
import catalog2.CatalogRepository3
import catalog2.filterCatalog
import io.reactivex.Observable
import app.state.UiState

internal class EventsCatalogDataSource(
  private val eventsCatalogService: CatalogRepository3
) {
  fun observeEvents(
    view: HomeEventStreams
  ): Observable<CarouselListState<CarouselCatalogEvent>> =
    eventsCatalogService.stream.map { it.mapToEventsState() }

  private fun UiState<CatalogModel>.mapToEventsState(): CarouselListState<CarouselCatalogEvent> =
    when (this) {
      is UiState.Uninitialized -> CarouselListState(ResultStatus.EMPTY)
      is UiState.Loading -> CarouselListState(ResultStatus.INDICATE_LOADING)
      is UiState.Content -> {
        // Only direct children that are folders are kept, and nested entries are not searched. A
        // null anywhere in the chain yields null, which the check below handles.
        val sdkCarouselGroups = value?.filterCatalog()?.content?.children
          ?.filterIsInstance<CatalogFolder>()
          ?.map { CarouselCatalogEvent(it) }

        // A null result and an empty result both give a SUCCESS state built without an item list
        // or flag. A loaded catalog with no folders is therefore not reported as EMPTY.
        if (sdkCarouselGroups.isNullOrEmpty())
          CarouselListState(ResultStatus.SUCCESS)
        else
          CarouselListState(ResultStatus.SUCCESS, sdkCarouselGroups, true)
      }
    }
}
