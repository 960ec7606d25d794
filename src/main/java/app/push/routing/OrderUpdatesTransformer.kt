/*
 * Converts order push messages into PushedOrderStatus values for completed, failed and refunded
 * orders. apply drops consecutive duplicate messages, keeps only the three order types, and groups
 * messages by payload type. Each group is routed, on the computation scheduler, to the parser for
 * its type. Every parser runs inside its own fromCallable, so a missing body, bad JSON or a null
 * result is reported and becomes an empty stream instead of ending the stream of pushes.
 */
package app.push.routing

import app.order2.OrderState
import app.push.model.PushedOrderStatus
import com.squareup.moshi.Moshi
import dk.velrilia.projects.dart.legacy.common.push.data.entity.OrderCompletedJson
import dk.velrilia.projects.dart.legacy.common.push.data.entity.OrderFailedJson
import dk.velrilia.projects.dart.legacy.common.push.data.entity.OrderRefundedJson
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.flowables.GroupedFlowable
import io.reactivex.schedulers.Schedulers
import logging.Logger
import push.MobilityPushMessage
import java.io.IOException

class OrderUpdatesTransformer(private val moshi: Moshi) : FlowableTransformer<MobilityPushMessage, PushedOrderStatus> {

    /**
     * distinctUntilChanged compares each message with the one just before it using equals. A push
     * repeated back to back is handled once, but the same push arriving again after a different
     * message passes through.
     */
    override fun apply(pushMessageObservable: Flowable<MobilityPushMessage>) = pushMessageObservable
        .distinctUntilChanged()
        .filter(::isOrderPush)
        .groupBy(MobilityPushMessage::payloadType)
        .observeOn(Schedulers.computation())
        .flatMap(::routeOrderPushes)

    private fun isOrderPush(mobilityPushMessage: MobilityPushMessage): Boolean {
        val (type) = mobilityPushMessage
        return when (type) {
            "OrderCompleted",
            "OrderFailed",
            "OrderRefunded" -> true
            else -> false
        }
    }

    /**
     * Only the three keys let through by isOrderPush can reach here, so the else branch is a guard
     * that reports and yields nothing.
     */
    private fun routeOrderPushes(group: GroupedFlowable<String, MobilityPushMessage>) = when (group.key) {
        "OrderCompleted" -> group.flatMap(::completedPayloadFlow)
        "OrderFailed" -> group.flatMap(::failedPayloadFlow)
        "OrderRefunded" -> group.flatMap(::refundedPayloadFlow)
        else -> Flowable.empty<PushedOrderStatus>().also {
            Logger.report(IllegalStateException("Unsupported Push Type in OrderUpdates:" + group.key))
        }
    }

    private fun refundedPayloadFlow(mobilityPushMessage: MobilityPushMessage): Flowable<PushedOrderStatus> {
        // The second component is used as the payload. If it is null, the !! inside fromCallable
        // turns that into an error handled by onRefundedError.
        val (_, payload) = mobilityPushMessage
        return Flowable
            .fromCallable { parseRefunded(payload!!) }
            .onErrorResumeNext(::onRefundedError)
    }

    private fun parseRefunded(payload: String) = try {
        moshi.adapter(OrderRefundedJson::class.java).fromJson(payload)
    } catch (exception: IOException) {
        throw IllegalArgumentException("Unable to parse jsonPayload=$payload", exception)
    }!!.let { entity ->
        PushedOrderStatus(entity.orderId, OrderState.REFUNDED)
    }

    /**
     * Reports the error, then completes empty, so only this one message is lost. The failed and
     * completed handlers below work the same way.
     */
    private fun onRefundedError(throwable: Throwable): Flowable<PushedOrderStatus> {
        Logger.report(throwable)
        return Flowable.empty()
    }

    private fun failedPayloadFlow(mobilityPushMessage: MobilityPushMessage): Flowable<PushedOrderStatus> {
        val (_, payload) = mobilityPushMessage
        return Flowable
            .fromCallable { parseFailed(payload!!) }
            .onErrorResumeNext(::onFailedError)
    }

    private fun parseFailed(payload: String) = try {
        moshi.adapter(OrderFailedJson::class.java).fromJson(payload)
    } catch (exception: IOException) {
        throw IllegalArgumentException("Unable to parse jsonPayload=$payload", exception)
    }!!.let { entity ->
        PushedOrderStatus(entity.orderId, OrderState.FAILED, entity.errorCode, entity.errorMessage)
    }

    private fun onFailedError(throwable: Throwable): Flowable<PushedOrderStatus> {
        Logger.report(throwable)
        return Flowable.empty()
    }

    private fun completedPayloadFlow(mobilityPushMessage: MobilityPushMessage): Flowable<PushedOrderStatus> {
        val (_, payload) = mobilityPushMessage
        return Flowable
            .fromCallable { parseCompleted(payload!!) }
            .onErrorResumeNext(::onCompletedError)
    }

    private fun parseCompleted(payload: String) = try {
        moshi.adapter(OrderCompletedJson::class.java).fromJson(payload)
    } catch (exception: IOException) {
        throw IllegalArgumentException("Unable to parse jsonPayload=$payload", exception)
    }!!.let { entity ->
        PushedOrderStatus(entity.orderId, OrderState.COMPLETED)
    }

    private fun onCompletedError(throwable: Throwable): Flowable<PushedOrderStatus> {
        Logger.report(throwable)
        return Flowable.empty()
    }

}
