/*
 * Wraps one AWS IoT MQTT connection and fans all its events out through a single relay, exposing
 * each topic under topicPath as a Flow of payloads. Each subscriber to messagesFor either connects
 * or takes a reference-counted MQTT subscription. It subscribes again on every Connected event,
 * releases its count on ConnectionLost, dispose or termination, and sees only messages whose topic
 * equals its own. Incoming bytes reach the relay through publishToSubject. The manager is created
 * lazily by connect, so subscribeTopic needs connect to have run first.
 */
package app.mqtt

import com.jakewharton.rxrelay2.PublishRelay
import com.amazonaws.AmazonClientException
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Reconnecting
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos
import dagger.Lazy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Method
import java.security.KeyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.logging.Level
import java.util.logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import okio.Buffer
import org.eclipse.paho.client.mqttv3.MqttMessage
import payload.MqttPayload

class MqttTopicClient(
    private val keyStore: Lazy<KeyStore>,
    private val serverUri: String,
    private val topicPath: String,
) : TopicFeed, TopicSubscriber {

    companion object {}

    /**
     * Every event passes through the one relay; each messagesFor chain reacts to the connection
     * events and keeps only the Message events for its own topic.
     */
    sealed class TopicEvent {
        object Connected : TopicEvent()
        class ConnectionLost(val cause: Throwable?) : TopicEvent()
        class ConnectionFailure(val throwable: Throwable) : TopicEvent()
        class Message(val topic: String, val message: MqttMessage) : TopicEvent()
    }

    private lateinit var client: AWSIotMqttManager
    private lateinit var reflectedMethodIsReadyToPublish: Method
    private val subject: PublishRelay<TopicEvent> = PublishRelay.create()

    // Number of active subscribers per topic; the MQTT subscription lives while the count is positive
    private val subscriptionCounts: ConcurrentHashMap<String, AtomicInteger> = ConcurrentHashMap()
    private val connecting: AtomicBoolean = AtomicBoolean()

    /**
     * Prefixes the topic with topicPath and a slash, so subscribe("a") with topicPath "x" listens
     * to "x/a".
     */
    override fun subscribe(topic: String): Flow<MqttPayload> =
        messagesFor(topicPath + "/" + topic)
            .ofType(TopicEvent.Message::class.java)
            .map { it.toPayloadMessage() }
            .asFlow()

    /**
     * Only the first subscriber for a topic sends the QOS0 subscribe, starting the count at 1.
     * Later calls just increment it, so two calls leave a count of 2 and one broker subscription.
     */
    fun subscribeTopic(subscriptionTopic: String) {
        val existing = subscriptionCounts.putIfAbsent(subscriptionTopic, AtomicInteger(1))
        if (existing == null) {
            client.subscribeToTopic(
                subscriptionTopic,
                AWSIotMqttQos.QOS0,
                SubscriptionCallback(
                    subscriptionTopic,
                    this
                ),
                ::publishToSubject
            )
        } else {
            existing.getAndIncrement()
        }
    }

    fun unsubscribeTopic(subscriptionTopic: String) {
        // A count above one is decremented. A count of one, or a missing entry, removes the entry
        // and unsubscribes at the broker when the client is ready, so an unknown topic still
        // triggers an unsubscribe.
        if (subscriptionCounts[subscriptionTopic] != null && subscriptionCounts[subscriptionTopic]!!.get() != 1) {
            subscriptionCounts[subscriptionTopic]!!.getAndDecrement()
        } else {
            subscriptionCounts.remove(subscriptionTopic)
            if (isClientReady()) {
                client.unsubscribeTopic(subscriptionTopic)
            }
        }
    }

    fun connect() {
        // The flag stops concurrent calls from connecting twice; a call made while another is in
        // progress returns without doing anything.
        if (connecting.compareAndSet(false, true)) {
            // The manager, with a random client id, and its reflected readiness method are created
            // once and reused by later connect calls.
            if (!::client.isInitialized) {
                Logger.getLogger("com.amazonaws").level = Level.OFF
                client = AWSIotMqttManager(UUID.randomUUID().toString(), serverUri)
                // isReadyToPublish is not public, so it is called via reflection
                reflectedMethodIsReadyToPublish = client::class.java.getDeclaredMethod("isReadyToPublish")
                    .apply { isAccessible = true }
            }
            try {
                // Status changes arrive later through onConnectionStatus; a thrown
                // AmazonClientException is emitted as a ConnectionFailure event instead.
                client.connect(keyStore.get(), ::onConnectionStatus)
            } catch (e: AmazonClientException) {
                subject.accept(TopicEvent.ConnectionFailure(e))
            } finally {
                // Reset in finally so that a failed attempt still lets the next connect call
                // proceed.
                connecting.set(false)
            }
        }
    }

    /**
     * Returns false until connect has created the manager; after that it asks the manager through
     * reflection whether it can publish.
     */
    fun isClientReady() =
        ::reflectedMethodIsReadyToPublish.isInitialized && reflectedMethodIsReadyToPublish.invoke(client) as Boolean

    /**
     * Connecting and Reconnecting are ignored; only Connected and ConnectionLost are forwarded to
     * the relay.
     */
    private fun onConnectionStatus(status: AWSIotMqttClientStatus, throwable: Throwable?) =
        when (status) {
            Connecting,
            Reconnecting -> Unit
            ConnectionLost -> subject.accept(TopicEvent.ConnectionLost(throwable))
            Connected -> subject.accept(TopicEvent.Connected)
        }

    private fun publishToSubject(topic: String, data: ByteArray) =
        subject.accept(TopicEvent.Message(topic, MqttMessage(data)))

    /**
     * Copies the raw MQTT payload bytes into a fresh okio Buffer and wraps it in MqttPayload.
     */
    private fun TopicEvent.Message.toPayloadMessage(): MqttPayload {
        val buffer = Buffer()
        buffer.write(message.payload)
        return MqttPayload(buffer)
    }

    /**
     * Per subscriber: subscribing connects or subscribes the topic, each relay event may subscribe
     * again or release the count, and dispose or termination releases one count. Only Message
     * events for exactly this topic pass through.
     */
    private fun messagesFor(topic: String): Observable<TopicEvent.Message> =
        subject
            .doOnSubscribe { connectAndSubscribe(topic, it) }
            .doOnNext { handleConnectionEvent(topic, it) }
            .doOnDispose { unsubscribeTopic(topic) }
            .doOnTerminate { unsubscribeTopic(topic) }
            .filter { it.isMessageEvent() }
            .map { it.castToMessage() }
            .doOnNext(::ignoreMessage)
            .filter { it.matchesTopic(topic) }

    /**
     * When the client is ready, the topic is subscribed at once. Otherwise connect is started, and
     * the subscribe happens on the later Connected event through handleConnectionEvent.
     */
    private fun connectAndSubscribe(topic: String, d: Disposable) {
        if (isClientInitialized() && isClientReady()) {
            subscribeTopic(topic)
        } else {
            connect()
        }
    }

    // Subscribes again after (re)connecting and drops the subscription when the connection is lost
    private fun handleConnectionEvent(topic: String, event: TopicEvent) {
        if (event is TopicEvent.Connected) {
            subscribeTopic(topic)
        } else if (event is TopicEvent.ConnectionLost) {
            unsubscribeTopic(topic)
        }
    }

    private fun isClientInitialized() = this::client.isInitialized
    private fun TopicEvent.isMessageEvent() = this is TopicEvent.Message
    private fun TopicEvent.castToMessage() = this as TopicEvent.Message
    private fun ignoreMessage(it: TopicEvent.Message) = Unit
    /**
     * Exact string equality, so MQTT wildcards in either topic are not matched here.
     */
    private fun TopicEvent.Message.matchesTopic(topic: String) = this.topic == topic
}
