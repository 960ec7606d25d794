package app.carousel.tickets

import app.carousel.CarouselListState
import catalog2.CatalogGroup
import app.carousel.ResultStatus
import catalog2.CatalogFolder
import catalog2.CatalogModel
import catalog.CatalogRepository
import catalog.filterCatalog
import io.reactivex.Observable
import app.state.UiState

internal class EventsCatalogDataSource(
  private val eventsCatalogService: CatalogRepository
) {
  fun observeEvents(
    view: HomeEventStreams
  ): Observable<CarouselListState<CatalogGroup>> =
    eventsCatalogService.getStream().map { it.mapToEventsState() }

  private fun UiState<CatalogModel>.mapToEventsState(): CarouselListState<CatalogGroup> =
    when (this) {
      is UiState.Uninitialized -> CarouselListState(ResultStatus.EMPTY)
      is UiState.Loading -> CarouselListState(ResultStatus.INDICATE_LOADING)
      is UiState.Content -> {
        // Only folder children become groups; any other child type is dropped.
        val sdkCarouselGroups = value?.filterCatalog()?.content?.children
          ?.filterIsInstance<CatalogFolder>()
          ?.map { CatalogGroup(it) }

        // A null catalog or no folders still reports SUCCESS with no items. EMPTY is kept for the
        // uninitialized state.
        if (sdkCarouselGroups.isNullOrEmpty())
          CarouselListState(ResultStatus.SUCCESS)
        else
          CarouselListState(ResultStatus.SUCCESS, sdkCarouselGroups, true)
      }
    }
}
