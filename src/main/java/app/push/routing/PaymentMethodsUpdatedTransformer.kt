/*
 * Emits one EmptyPushPayload for each push message whose payload type matches TYPE_NAME, ignoring
 * the body, and moves each emission to the computation scheduler.
 */
package app.push.routing

import app.push.model.EmptyPushPayload
import io.reactivex.FlowableTransformer
import io.reactivex.schedulers.Schedulers
import push.MobilityPushMessage
import io.reactivex.Flowable

class PaymentMethodsUpdatedTransformer :
    FlowableTransformer<MobilityPushMessage, EmptyPushPayload> {

    override fun apply(pushMessageObservable: Flowable<MobilityPushMessage>) =
        pushMessageObservable
            .filter { mobilityPushMessage ->
                TYPE_NAME == mobilityPushMessage.payloadType
            }
            .observeOn(Schedulers.computation())
            .map {
                // The same value is emitted every time; only the arrival of the push matters.
                EmptyPushPayload
            }

    companion object {
        private const val TYPE_NAME = "PaymentMethodsUpdated"
    }

}
