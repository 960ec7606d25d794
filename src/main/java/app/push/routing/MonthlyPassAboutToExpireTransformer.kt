/*
 * Turns raw push messages of the monthly-pass expiry type into MonthlyPassAboutToExpire values
 * that carry the ticket id. Messages are filtered by payload type, and each match is parsed on the
 * computation scheduler inside its own small Flowable. A failed parse is reported and replaced by
 * an empty stream, so the outer stream keeps running.
 */
package app.push.routing

import app.push.model.MonthlyPassAboutToExpire
import dk.velrilia.projects.dart.legacy.common.push.data.entity.MonthlyPassAboutToExpireJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import org.reactivestreams.Publisher
import push.MobilityPushMessage
import com.squareup.moshi.Moshi
import java.io.IOException

class MonthlyPassAboutToExpireTransformer(private val moshi: Moshi) :
    FlowableTransformer<MobilityPushMessage, MonthlyPassAboutToExpire> {

    companion object {
        private const val TYPE_NAME = "MFCPassAboutToExpire"
    }

    /**
     * switchMap subscribes to one inner flow per matching message, and each inner flow emits at
     * most one value.
     */
    override fun apply(upstream: Flowable<MobilityPushMessage>): Publisher<MonthlyPassAboutToExpire> = upstream
        .filter { pushMessage -> pushMessage.payloadType == TYPE_NAME }
        .observeOn(Schedulers.computation())
        .switchMap(::expiryPayloadFlow)

    private fun expiryPayloadFlow(welriRoPushMessage: MobilityPushMessage) = Flowable
        .fromCallable { parseMonthlyPassExpiry(welriRoPushMessage) }
        .onErrorResumeNext(::onExpiryError)

    private fun parseMonthlyPassExpiry(pushMessage: MobilityPushMessage): MonthlyPassAboutToExpire {
        // A null body throws here, inside fromCallable, so it reaches onExpiryError just like a
        // parse failure.
        val jsonPayload = pushMessage.payloadBody!!
        return try {
            moshi.adapter(MonthlyPassAboutToExpireJson::class.java).fromJson(jsonPayload)
        } catch (exception: IOException) {
            // The IOException is wrapped so the error message includes the raw payload. A null
            // result from fromJson fails at the !! below and is handled the same way.
            throw IllegalArgumentException("Unable to parse jsonPayload=$jsonPayload", exception)
        }!!.let { payloadJson ->
            MonthlyPassAboutToExpire(payloadJson.ticketId)
        }
    }

    private fun onExpiryError(throwable: Throwable): Flowable<MonthlyPassAboutToExpire> {
        Logger.report(throwable)
        // Returning empty rather than the error keeps the upstream subscription alive for later
        // pushes.
        return Flowable.empty()
    }

}
