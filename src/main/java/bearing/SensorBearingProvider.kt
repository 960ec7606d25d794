package bearing

import Jt.c_2
import Ut.r_2
import Ut.t_2
import Vt.e_2
import Vt.g_2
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

    /**
     * Looks the sensor up again instead of reading bearingSensor; returns false on devices without
     * a rotation-vector sensor.
     */
    override fun isReady() = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null

    override suspend fun awaitValue(intervalInMillis: Long): e_2<Float> {
        val channelFlow = g_2.e<Float> {
            val listener = BearingListener(it)
            sensorManager.registerListener(listener, bearingSensor, SensorManager.SENSOR_DELAY_NORMAL)
            // Keeps the listener registered until the collector goes away
            r_2.a(it) {
                sensorManager.unregisterListener(listener)
            }
        }

        return g_2.I(channelFlow, intervalInMillis)
    }

    private class BearingListener(private val collector: t_2<Float>) : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Null events and events from any other sensor are dropped without emitting a value.
            if (event != null && event.sensor?.type == Sensor.TYPE_ROTATION_VECTOR) {
                val rotation: FloatArray = FloatArray(9)
                // The 9-element array receives the 3x3 rotation matrix that getOrientation reads
                // below.
                SensorManager.getRotationMatrixFromVector(rotation, event.values)

                val orientation: FloatArray = FloatArray(3)
                // orientation[0] is azimuth in radians within [-π, π]; -π/2 gives -90 degrees,
                // then (-90 + 360) % 360 = 270.
                SensorManager.getOrientation(rotation, orientation)

                // Azimuth in degrees, brought into the range [0, 360)
                collector.r(c_2.c(Math.toDegrees(orientation[0].toDouble())).toFloat().let { (it + 360) % 360 })
            }
        }

        /**
         * Accuracy changes are ignored; readings are forwarded whatever their accuracy.
         */
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
