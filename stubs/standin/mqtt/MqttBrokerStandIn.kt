// Stand-in for the outside MQTT broker (AWS IoT, reached by app/mqtt/MqttTopicClient.kt with a client
// certificate): an in-process broker behind the app's own TopicSubscriber interface. Subscribers get the
// messages published on their topic after they subscribed; the backend stand-in or a test publishes
// (e.g. on-demand vehicle positions on "ondemand/vehicleLocation/<vehicleId>").
package standin.mqtt

import app.mqtt.TopicSubscriber
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import okio.Buffer
import payload.MqttPayload

object MqttBrokerStandIn : TopicSubscriber {
    private class Message(val topic: String, val bytes: ByteArray)

    private val messages = MutableSharedFlow<Message>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /** Publishes [json] on [topic] to the current subscribers of that topic. */
    fun publish(topic: String, json: String) {
        messages.tryEmit(Message(topic, json.toByteArray()))
    }

    override fun subscribe(topic: String): Flow<MqttPayload> =
        messages.filter { it.topic == topic }.map { MqttPayload(Buffer().write(it.bytes)) }
}
