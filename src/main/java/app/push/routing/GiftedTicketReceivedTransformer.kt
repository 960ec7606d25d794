package app.push.routing

import dk.velrilia.projects.dart.legacy.common.push.data.entity.GiftedTicketReceivedJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.push.model.GiftedTicketReceived
import model.toDomain
import push.MobilityPushMessage
import java.io.IOException

class GiftedTicketReceivedTransformer(private val moshi: sd.t_2) :
  FlowableTransformer<MobilityPushMessage, GiftedTicketReceived> {

  companion object

  override fun apply(upstream: Flowable<MobilityPushMessage>): Zu.a_2<GiftedTicketReceived> {
    return upstream
      .D { pushMessage: MobilityPushMessage -> pushMessage.typeName == "GiftedTicketReceived" }
      .Z(Schedulers.a())
      .E0 { welriRoPushMessage: MobilityPushMessage ->
        Flowable
          .P {
            try {
              // A null payloadBody or null parse result throws NullPointerException, which is not
              // rewrapped like IOException.
              toDomain(
                moshi
                  .c(GiftedTicketReceivedJson::class.java)
                  .fromJson(welriRoPushMessage.payloadBody!!)!!
              )
            } catch (e: IOException) {
              // The payload text goes into the message so the failing push can be identified.
              throw IllegalArgumentException("Unable to parse jsonPayload=${welriRoPushMessage.payloadBody!!}", e)
            }
          }
          // A message that fails to parse is logged and dropped.
          .g0 { throwable: Throwable ->
            Logger.logThrowable(throwable)
            Flowable.A()
          }
      }
  }
}
