/*
 * Refreshes the ticket list on the io scheduler whenever the mapper registered for Long emits from
 * the push stream. The subscription starts at construction and is held in a private field.
 */
package app.push.routing

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import push.MobilityPushMessage
import push.PushMessageSource
import app.ticket.TicketsService

class TicketListUpdatedSubscriber(
  mobilityPush: PushMessageSource,
  pushTransformerFactory: ClassMapRegistry,
  ticketsService: TicketsService) {

  private val subscription =
    subscribe(mobilityPush.messageStream(), pushTransformerFactory, ticketsService)

  private fun subscribe(
    pushMessage: Flowable<MobilityPushMessage>,
    pushTransformerFactory: ClassMapRegistry,
    ticketsService: TicketsService
  ): Disposable {
    return pushMessage

      .compose(pushTransformerFactory.getMapper(Long::class.java))

      .switchMapCompletable {
        // switchMapCompletable disposes a refresh still running when a newer message arrives. A
        // failed refresh is logged and then completed, so the outer stream keeps going.
        ticketsService
          .refreshTickets()
          .subscribeOn(Schedulers.io())
          .doOnError { Logger.logFailure(it) }
          .onErrorComplete()
      }
      .subscribeOn(Schedulers.io())

      .subscribe({ }, { Logger.logError(it, "TicketListUpdatedSubscriber stream onError.") })
  }
}
