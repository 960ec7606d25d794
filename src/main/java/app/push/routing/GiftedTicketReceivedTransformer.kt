package app.push.routing

import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.GiftedTicketReceivedJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.push.model.GiftedTicketReceived
import app.push.model.toDomain
import push.MobilityPushMessage
import java.io.IOException

class GiftedTicketReceivedTransformer(private val moshi: Moshi) :
  FlowableTransformer<MobilityPushMessage, GiftedTicketReceived> {

  companion object {}

  override fun apply(upstream: Flowable<MobilityPushMessage>): org.reactivestreams.Publisher<GiftedTicketReceived> {
    return upstream
      .filter { pushMessage: MobilityPushMessage -> pushMessage.typeName == "GiftedTicketReceived" }
      .observeOn(Schedulers.computation())
      .switchMap { welriRoPushMessage: MobilityPushMessage ->
        Flowable
          .fromCallable {
            try {
              // A missing payload or a JSON null result throws NullPointerException here. That
              // exception bypasses the catch below, but onErrorResumeNext still logs and drops it.
              moshi
                .adapter(GiftedTicketReceivedJson::class.java)
                .fromJson(welriRoPushMessage.payloadBody!!)!!
                .toDomain()
            } catch (e: IOException) {
              throw IllegalArgumentException("Unable to parse jsonPayload=${welriRoPushMessage.payloadBody!!}", e)
            }
          }
          // A message that fails to parse is logged and dropped.
          .onErrorResumeNext { throwable: Throwable ->
            Logger.logThrowable(throwable)
            Flowable.empty()
          }
      }
  }
}
