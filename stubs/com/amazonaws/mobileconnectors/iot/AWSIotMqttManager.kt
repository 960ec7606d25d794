// Stand-in for the AWS IoT Device SDK for Android (com.amazonaws:aws-android-sdk-iot, not served): the MQTT
// client manager app/mqtt/MqttTopicClient.kt uses, with only the members it calls. Like the real one it hands
// on to the Eclipse Paho client (org.eclipse.paho.client.mqttv3). The endpoint is a broker URI (tcp:// for the
// backend stand-in's broker, stubs/backend/routes_maps.py; ssl:// uses the key store's client certificate).
package com.amazonaws.mobileconnectors.iot

import com.amazonaws.AmazonClientException
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

fun interface AWSIotMqttClientStatusCallback {
    enum class AWSIotMqttClientStatus { Connecting, Connected, ConnectionLost, Reconnecting }

    fun onStatusChanged(status: AWSIotMqttClientStatus, throwable: Throwable?)
}

interface AWSIotMqttSubscriptionStatusCallback {
    fun onSuccess()
    fun onFailure(exception: Throwable)
}

fun interface AWSIotMqttNewMessageCallback {
    fun onMessageArrived(topic: String, data: ByteArray)
}

enum class AWSIotMqttQos(val value: Int) { QOS0(0), QOS1(1) }

class AWSIotMqttManager(clientId: String, private val endpoint: String) {
    private val client = MqttAsyncClient(endpoint, clientId, MemoryPersistence())
    private val messageCallbacks = HashMap<String, AWSIotMqttNewMessageCallback>()

    fun connect(keyStore: KeyStore, statusCallback: AWSIotMqttClientStatusCallback) {
        val options = MqttConnectOptions().apply {
            isAutomaticReconnect = true
            // With a clean session and Paho reconnecting by itself, topics are not subscribed
            // again after a reconnect, unlike the SDK, which by default resubscribes them.
            isCleanSession = true
            if (client.serverURI.startsWith("ssl://")) {
                val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, null) }
                socketFactory = SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }.socketFactory
            }
        }
        client.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) =
                statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected, null)
            // This stub never reports Reconnecting: a drop reports ConnectionLost and Paho's
            // reconnect then reports Connected, whereas the SDK reports Reconnecting while it
            // retries.
            override fun connectionLost(cause: Throwable?) =
                statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, cause)
            override fun messageArrived(topic: String, message: MqttMessage) {
                // Callbacks are found by exact topic, so a wildcard subscription never receives
                // messages here, unlike the SDK, which matches topic filters.
                synchronized(messageCallbacks) { messageCallbacks[topic] }?.onMessageArrived(topic, message.payload)
            }
            override fun deliveryComplete(token: org.eclipse.paho.client.mqttv3.IMqttDeliveryToken?) = Unit
        })
        statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null)
        try {
            client.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken?) = Unit
                override fun onFailure(token: IMqttToken?, e: Throwable?) =
                    statusCallback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, e)
            })
        } catch (e: MqttException) {
            throw AmazonClientException("Could not connect to $endpoint", e)
        }
    }

    fun subscribeToTopic(
        topic: String,
        qos: AWSIotMqttQos,
        statusCallback: AWSIotMqttSubscriptionStatusCallback,
        callback: AWSIotMqttNewMessageCallback,
    ) {
        synchronized(messageCallbacks) { messageCallbacks[topic] = callback }
        try {
            client.subscribe(topic, qos.value, null, object : IMqttActionListener {
                override fun onSuccess(token: IMqttToken?) = statusCallback.onSuccess()
                override fun onFailure(token: IMqttToken?, e: Throwable?) = statusCallback.onFailure(e ?: MqttException(0))
            })
        } catch (e: MqttException) {
            statusCallback.onFailure(e)
        }
    }

    fun unsubscribeTopic(topic: String) {
        synchronized(messageCallbacks) { messageCallbacks.remove(topic) }
        client.unsubscribe(topic)
    }

    private fun isReadyToPublish(): Boolean = client.isConnected
}
