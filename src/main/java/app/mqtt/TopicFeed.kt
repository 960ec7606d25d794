/*
 * Declares a source of MqttPayload streams, one Flow per topic name.
 */
package app.mqtt

import kotlinx.coroutines.flow.Flow
import payload.MqttPayload

interface TopicFeed {
    fun subscribe(topic: String): Flow<MqttPayload>
}
