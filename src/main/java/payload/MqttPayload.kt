package payload

import okio.BufferedSource

/**
 * One message received on an MQTT topic: its payload bytes, read once (e.g. by a Moshi adapter's
 * fromJson(BufferedSource)). Written from its callers (app/mqtt/MqttTopicClient.kt builds it from the
 * message bytes; ondemand/vehicle/MqttOnDemandVehicleObserver.kt parses it).
 */
class MqttPayload(val payload: BufferedSource)
