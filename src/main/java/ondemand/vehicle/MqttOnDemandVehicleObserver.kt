/*
 * Turns MQTT messages on a per-vehicle topic into a flow of on-demand vehicle updates. Each
 * payload is parsed by a Moshi adapter built on first use and then mapped to the model. Payloads
 * that fail to parse or map are logged and dropped, so one bad message does not end the flow.
 */
package ondemand.vehicle

import app.mqtt.TopicSubscriber
import app.ondemand.mapping2.mapToModel
import app.vehicle2.OnDemandVehicleUpdate
import app.vehicle.VehicleSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.velrilia.mobility.app.norretor.ondemand.data.api.vehicle.dto.OnDemandVehicleUpdateDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

/**
 * [VehicleSource] implementation by subscribing to MQTT on-demand update topic.
 */
class MqttOnDemandVehicleObserver(
    private val moshi: Moshi,
    private val mqttService: TopicSubscriber
) : VehicleSource {

    /**
     * Lazy instance of [JsonAdapter] for [OnDemandVehicleUpdateDTO] used in JSON parsing.
     */
    private val vehicleAdapter by lazy(LazyThreadSafetyMode.PUBLICATION) {
        moshi.adapter(OnDemandVehicleUpdateDTO::class.java)
    }

    override fun fetchVehicle(vehicleId: String): Flow<OnDemandVehicleUpdate> {
        // For vehicle id 42 this subscribes to ondemand/vehicleLocation/42.
        return mqttService.subscribe("ondemand/vehicleLocation/$vehicleId")
            .mapNotNull { message ->
                try {
                    // A null parse result throws through !! and lands in the same catch as
                    // malformed JSON, so it is also logged and skipped.
                    vehicleAdapter.fromJson(message.payload)!!.mapToModel()
                } catch (e: Exception) {
                    logger.error(e) { "Unexpected On-Demand vehicle MQTT json payload" }
                    null
                }
            }
    }
}
