/*
 * Handles MQTT subscribe results for one topic: success is ignored, and failure releases that
 * topic's count through unsubscribeTopic.
 */
package app.mqtt

import com.amazonaws.mobileconnectors.iot.AWSIotMqttSubscriptionStatusCallback

class SubscriptionCallback(
    private val subscriptionTopic: String,
    private val topicClient: MqttTopicClient,
) : AWSIotMqttSubscriptionStatusCallback {
    override fun onSuccess() = Unit
    override fun onFailure(exception: Throwable) =
        topicClient.unsubscribeTopic(subscriptionTopic)
}
