/*
 * Receives messages from Push as a PushSubscriber and republishes them as a stream of
 * MobilityPushMessage. onMessage feeds each Message into a serialized relay, and a shared Flowable
 * keeps only bundles that contain the payload type key, then maps them. Construction logs the
 * Firebase installation ID and token asynchronously and subscribes itself to Push last, after the
 * stream fields are set.
 */
package push

import com.jakewharton.rxrelay2.PublishRelay
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.velrilia.ssg.push.Message
import com.velrilia.ssg.push.Push
import com.velrilia.ssg.push.PushSubscriber
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

internal class PushSubscriberImpl(
        push: Push
) : PushSubscriber, PushMessageSource {

    /**
     * Serialized so that accept can be called from several threads. A PublishRelay keeps no
     * history, so messages sent while nothing is subscribed are dropped, and LATEST keeps only the
     * newest message when downstream lags.
     */
    private val messageSubject = PublishRelay.create<Message>().toSerialized()
    private val messageFlowable = messageSubject.toFlowable(BackpressureStrategy.LATEST)

    /**
     * share lets all subscribers use one upstream subscription to the relay.
     */
    val mobilityPushMessageStream by lazy {
        messageFlowable
                .filter { message ->
                    message.bundle.containsKey(PAYLOAD_TYPE_KEY)
                }
                .map { message ->
                    val payloadType = message.bundle.getString(PAYLOAD_TYPE_KEY)!!
                    // The payload key is optional, so the payload may be null.
                    val payload = message.bundle.getString(PAYLOAD_KEY)
                    MobilityPushMessage(payloadType, payload)
                }.share()
    }
    private val messageStream: Flowable<MobilityPushMessage> = mobilityPushMessageStream

    init {
        FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                pushSubscriberLogger.debug { ">>> FCM Installation ID (prev. InstanceID): ${task.result}" }
            } else {
                pushSubscriberLogger.warn(task.exception) { ">> get Installation ID (prev. InstanceId) failed" }
            }
        }
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                pushSubscriberLogger.debug { ">>> FCM token: ${task.result}" }
            } else {
                pushSubscriberLogger.warn(task.exception) { ">> get FCM token failed" }
            }
        }
        // Registers only after the property initializers have run, so onMessage never finds the
        // relay or stream uninitialized.
        push.subscribe(this)
    }

    override fun onMessage(message: Message) {
        pushSubscriberLogger.debug { "PushSubscriberImpl onMessage called with message=$message" }
        messageSubject.accept(message)
    }

    override fun messageStream(): Flowable<MobilityPushMessage> {
        return messageStream
    }

    companion object {
        private const val PAYLOAD_TYPE_KEY = "payloadType"
        private const val PAYLOAD_KEY = "payload"
    }
}
