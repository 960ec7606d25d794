/*
 * Maps "TicketSoonToExpire" push messages to TicketExpireWarning values holding the ticket id from
 * the JSON payload. Parsing runs on the computation scheduler inside a per-message inner flow. A
 * payload that fails to parse or parses to null is logged and dropped, and the stream goes on.
 */
package app.push.routing

import app.push.model.TicketExpireWarning
import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.TicketExpireWarningJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import push.MobilityPushMessage
import java.io.IOException

class TicketExpireWarningPushTransformer(
    private val moshi: Moshi
) : FlowableTransformer<MobilityPushMessage, TicketExpireWarning> {

    override fun apply(pushMessageObservable: Flowable<MobilityPushMessage>): Flowable<TicketExpireWarning> {
        return pushMessageObservable
            .filter { (type) -> "TicketSoonToExpire" == type }
            .observeOn(Schedulers.computation())
            .flatMap { (_, jsonPayload) ->
                Flowable.fromCallable {
                    val adapter = moshi.adapter(TicketExpireWarningJson::class.java)
                    val payload: TicketExpireWarningJson = try {
                        // A null result becomes a NullPointerException, which is not an
                        // IOException. It skips the wrap below but is still caught by
                        // onErrorResumeNext.
                        adapter.fromJson(jsonPayload)!!
                    } catch (e: IOException) {
                        throw IllegalArgumentException("Unable to parse jsonPayload=$jsonPayload", e)
                    }

                    TicketExpireWarning(payload.ticketId)
                }.onErrorResumeNext { e: Throwable ->
                    Logger2.logError(e)
                    // Only this message's inner flow completes empty, so later messages still
                    // arrive.
                    Flowable.empty()
                }
            }
    }

    companion object
}
