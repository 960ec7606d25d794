/*
 * Turns push messages of type MFCPassIssued into MobilityStatus values holding the ticket id and
 * the sequence offset, parsing the JSON payload with Moshi on the computation scheduler. Other
 * types are filtered out. Any parse failure, including a missing payload, is logged and the
 * message is dropped.
 */
package app.push.routing

import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.MonthlyTicketEarnedJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.push.model.MobilityStatus
import push.MobilityPushMessage
import java.io.IOException

class MonthlyTicketEarnedTransformer(private val moshi: Moshi) :
  FlowableTransformer<MobilityPushMessage, MobilityStatus> {

  companion object {}

  override fun apply(upstream: Flowable<MobilityPushMessage>): org.reactivestreams.Publisher<MobilityStatus> {
    return upstream
      .filter { pushMessage: MobilityPushMessage -> pushMessage.typeName == "MFCPassIssued" }
      .observeOn(Schedulers.computation())
      .switchMap { welriRoPushMessage: MobilityPushMessage ->
        Flowable
          .fromCallable {
            val mobilityStatusPush = try {
              moshi.adapter(MonthlyTicketEarnedJson::class.java).fromJson(welriRoPushMessage.payloadBody!!)
            } catch (e: IOException) {
              // The IOException is rethrown as IllegalArgumentException carrying the raw payload,
              // so the log entry shows what failed to parse.
              throw IllegalArgumentException("Unable to parse jsonPayload=${welriRoPushMessage.payloadBody!!}", e)
            }
            // A null parse result fails here with NullPointerException; sequenceOffset is stored
            // as welriRoSequenceId.
            MobilityStatus(
              welriRoSequenceId = mobilityStatusPush!!.sequenceOffset,
              ticketId = mobilityStatusPush.ticketId
            )
          }
          // A message that fails to parse is logged and dropped.
          .onErrorResumeNext { throwable: Throwable ->
            Logger.logThrowable(throwable)
            // Returning an empty Flowable ends only this message's inner stream, so switchMap
            // keeps receiving later messages.
            Flowable.empty()
          }
      }
  }
}
