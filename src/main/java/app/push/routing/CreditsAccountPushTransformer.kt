/*
 * Turns push messages about credit accounts into PushedCreditsAccountUpdate values. Messages whose
 * type is one of three credit-account names pass the filter and are grouped by payload type. Each
 * payload is then parsed on the computation scheduler and tagged with the update kind that its
 * group key selects. Parse or mapping failures are logged and dropped, so one bad message does not
 * end the stream.
 */
package app.push.routing

import app.push.model.PushedCreditsAccountUpdate
import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.CreditsAccountIdJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import push.MobilityPushMessage
import java.io.IOException

class CreditsAccountPushTransformer(
    private val moshi: Moshi
) : FlowableTransformer<MobilityPushMessage, PushedCreditsAccountUpdate> {

    override fun apply(pushMessageObservable: Flowable<MobilityPushMessage>): Flowable<PushedCreditsAccountUpdate> {
        return pushMessageObservable
            .filter { (type) ->
                "CreditsAccountIssued" == type || "CreditsAccountUpdated" == type || "CreditsAccountSoonToExpire" == type
            }
            .groupBy{it.payloadType}
            .observeOn(Schedulers.computation())
            .flatMap { stringPushMessageGroupedObservable ->
                // The group key is the payload type and selects the kind of update
                val payloadType = stringPushMessageGroupedObservable.key
                // Each message in a group is handled in its own inner flow, so a failure stays
                // local to that one message.
                stringPushMessageGroupedObservable.flatMap { (_, jsonPayload) ->
                    Flowable.fromCallable {
                        val adapter = moshi.adapter(CreditsAccountIdJson::class.java)
                        // Moshi can return null here, for example for a JSON `null` literal; the
                        // `payload!!` below then throws inside fromCallable and the message is
                        // logged and dropped.
                        val payload: CreditsAccountIdJson? = try {
                            adapter.fromJson(jsonPayload)
                        } catch (e: IOException) {
                            // The IOException is wrapped with the raw payload in its message so
                            // that the log shows which input failed; onErrorResumeNext below
                            // catches it.
                            throw IllegalArgumentException("Unable to parse jsonPayload=$jsonPayload", e)
                        }

                        // A group key outside the three names hits the `error` branch, and that
                        // message is logged and skipped the same way as a parse failure.
                        when (payloadType) {
                            "CreditsAccountIssued" -> PushedCreditsAccountUpdate(payload!!.creditsAccountId, PushedCreditsAccountUpdate.CreditsUpdateType.ISSUED)
                            "CreditsAccountUpdated" -> PushedCreditsAccountUpdate(payload!!.creditsAccountId, PushedCreditsAccountUpdate.CreditsUpdateType.UPDATED)
                            "CreditsAccountSoonToExpire" -> PushedCreditsAccountUpdate(payload!!.creditsAccountId, PushedCreditsAccountUpdate.CreditsUpdateType.EXPIRY)
                            else -> error("Unsupported Push Type in CreditsAccountUpdates:$payloadType")
                        }
                    }.onErrorResumeNext { e: Throwable ->
                        Logger2.logError(e)
                        // Completing empty ends only this message's inner flow, so the outer
                        // stream keeps running.
                        Flowable.empty()
                    }
                }
            }

    }

    companion object

}
