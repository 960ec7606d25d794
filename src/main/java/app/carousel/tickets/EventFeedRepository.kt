/*
 * Wraps the event service's paged event store with pages of ten, an initial load of ten, no
 * prefetch and main-thread notifications. It exposes a feed that reloads the store before it
 * streams pages.
 */
package app.carousel.tickets

import androidx.paging.PagedList
import com.velrilia.mobility.app.event.service.api.EventService
import event.model.Event
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import app.paging3.PagedStore

class EventFeedRepository(eventService: EventService) {

  internal val eventFeed: PagedStore<Event>
  init {
    eventFeed = eventService.getPagedEvents(
      PagedList.Config.Builder()
        .setPageSize(10)
        .setInitialLoadSizeHint(10)
        .setPrefetchDistance(0)
        .build(),
      notifyScheduler = AndroidSchedulers.mainThread()
    ) {
      it
    }
  }

  fun observeFeed(): Observable<PagedList<Event>> {
    // Pages are observed only after the refresh completes. If the refresh fails, the returned
    // observable errors without emitting any page.
    return eventFeed.refresh()
      .andThen(eventFeed.observePages())
  }
}
