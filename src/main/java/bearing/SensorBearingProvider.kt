/*
 * Supplies the device's compass heading, in degrees, as a Flow fed by the rotation-vector sensor.
 * awaitValue wraps a sensor listener in a callbackFlow. The listener turns each reading into an
 * azimuth and sends it into the flow, and it is unregistered when collection stops. isReady
 * reports whether the device has a rotation-vector sensor.
 */
package bearing

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.sample
import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import timing.IntervalSource

class SensorBearingProvider(
    application: Application
) : IntervalSource {

    private val sensorManager = application.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var bearingSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

    override fun isReady() = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    override suspend fun awaitValue(intervalInMillis: Long): Flow<Float> {
        // The flow is cold, so each collection registers its own listener.
        val channelFlow = callbackFlow<Float> {
            val listener = BearingListener(this)
            sensorManager.registerListener(listener, bearingSensor, SensorManager.SENSOR_DELAY_NORMAL)
            // Keeps the listener registered until the collector goes away
            awaitClose {
                sensorManager.unregisterListener(listener)
            }
        }

        // sample passes on only the latest heading in each interval window and drops the readings
        // in between.
        return channelFlow.sample(intervalInMillis)
    }

    private class BearingListener(private val collector: ProducerScope<Float>) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor?.type == Sensor.TYPE_ROTATION_VECTOR) {
                // The rotation vector becomes a 3x3 matrix, and getOrientation puts the azimuth,
                // in radians, in orientation[0].
                val rotation: FloatArray = FloatArray(9)
                SensorManager.getRotationMatrixFromVector(rotation, event.values)

                val orientation: FloatArray = FloatArray(3)
                SensorManager.getOrientation(rotation, orientation)

                // Azimuth in degrees, brought into the range [0, 360)
                collector.trySend(Math.toDegrees(orientation[0].toDouble()).roundToInt().toFloat().let { (it + 360) % 360 })
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
