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
        .c(10)
        .b(10)
        .d(0)
        .build(),
      scheduler = AndroidSchedulers.mainThread()
    ) {
      it
    }
  }

  fun observeFeed(): Observable<PagedList<Event>> {
    // Pages are subscribed only after the state Completable completes. If it errors, no pages are
    // emitted.
    return eventFeed.observeState()
      .andThen(eventFeed.observePages())
  }
}
