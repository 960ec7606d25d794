// Stand-in for play-services-location's fused location provider: its locations come from Google Play services, which
// never answers in Robolectric (play-services-location is not in the pom). The called members, over the device's own
// android.location.LocationManager (the host's location; in tests Robolectric's ShadowLocationManager). As Play services
// does, a caller without a location permission gets a failed task (SecurityException); a request's granularity and
// wait-for-accuracy change nothing here.
package com.google.android.gms.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context.applicationContext ?: context)
}

class FusedLocationProviderClient internal constructor(private val context: Context) {
    private val manager = context.getSystemService(LocationManager::class.java)
    private val listeners = HashMap<LocationCallback, LocationListener>()

    val lastLocation: Task<Location> get() = getLastLocation(LastLocationRequest.Builder().build())

    fun getLastLocation(request: LastLocationRequest): Task<Location> {
        if (!permitted()) return denied()
        return Tasks.forResult(newest(request.maxAgeMillis))
    }

    /** The newest fix not older than the request's age, else the first new fix within its duration, else null. */
    fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> {
        if (!permitted()) return denied()
        newest(request.maxAgeMillis)?.let { return Tasks.forResult(it) }
        val result = TaskCompletionSource<Location>()
        val handler = Handler(Looper.getMainLooper())
        val providers = providers(request.priority)
        lateinit var listener: LocationListener
        val end = { location: Location? ->
            manager.removeUpdates(listener)
            handler.removeCallbacksAndMessages(null)
            result.trySetResult(location)
        }
        listener = LocationListener { end(it) }
        providers.forEach { manager.requestLocationUpdates(it, 0L, 0f, listener, Looper.getMainLooper()) }
        if (request.durationMillis < Long.MAX_VALUE / 2) handler.postDelayed({ end(null) }, request.durationMillis)
        token?.onCanceledRequested { end(null) }
        return result.task
    }

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        if (!permitted()) return denied()
        removeLocationUpdates(callback)
        // Only onLocationResult is called here, with one location per result; Play services also
        // calls onLocationAvailability when availability changes.
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        listeners[callback] = listener
        providers(request.priority).forEach {
            // A null looper on a thread without one falls back to the main looper here, where Play
            // services throws IllegalStateException.
            manager.requestLocationUpdates(it, request.intervalMillis, 0f, listener, looper ?: Looper.myLooper() ?: Looper.getMainLooper())
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    private fun permitted() = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .any { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    private fun <T> denied(): Task<T> = Tasks.forException(SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission"))

    /** High accuracy: satellites and network; balanced and low power: network; passive: what others request. */
    private fun providers(priority: Int) = when (priority) {
        Priority.PRIORITY_HIGH_ACCURACY -> listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
        Priority.PRIORITY_PASSIVE -> listOf(LocationManager.PASSIVE_PROVIDER)
        else -> listOf(LocationManager.NETWORK_PROVIDER)
    }.filter { it in manager.allProviders }

    private fun newest(maxAgeMillis: Long) = manager.allProviders.mapNotNull { manager.getLastKnownLocation(it) }
        .filter { (SystemClock.elapsedRealtimeNanos() - it.elapsedRealtimeNanos) / 1_000_000 <= maxAgeMillis }
        .maxByOrNull { it.elapsedRealtimeNanos }
}

object Priority {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    const val PRIORITY_LOW_POWER = 104
    const val PRIORITY_PASSIVE = 105
}

object Granularity {
    const val GRANULARITY_PERMISSION_LEVEL = 0
}

abstract class LocationCallback {
    open fun onLocationAvailability(availability: LocationAvailability) {}
    open fun onLocationResult(result: LocationResult) {}
}

class LocationResult private constructor(val locations: List<Location>) {
    val lastLocation: Location? get() = locations.lastOrNull()

    companion object {
        @JvmStatic
        fun create(locations: List<Location>) = LocationResult(locations)
    }
}

class LocationAvailability internal constructor(val isLocationAvailable: Boolean)

class LocationRequest private constructor(internal var priority: Int, internal var intervalMillis: Long) {
    fun setPriority(value: Int) = apply { priority = value }
    fun setInterval(millis: Long) = apply { intervalMillis = millis }

    class Builder(private val priority: Int, private val intervalMillis: Long) {
        fun setGranularity(granularity: Int) = this
        fun setWaitForAccurateLocation(wait: Boolean) = this
        fun build() = LocationRequest(priority, intervalMillis)
    }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = Priority.PRIORITY_HIGH_ACCURACY

        /** As Play services: balanced power, hourly. */
        @JvmStatic
        fun create() = LocationRequest(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 3_600_000L)
    }
}

class CurrentLocationRequest private constructor(internal val priority: Int, internal val durationMillis: Long, internal val maxAgeMillis: Long) {
    class Builder {
        private var priority = Priority.PRIORITY_BALANCED_POWER_ACCURACY
        private var durationMillis = Long.MAX_VALUE
        private var maxAgeMillis = 60_000L
        fun setPriority(value: Int) = apply { priority = value }
        fun setDurationMillis(millis: Long) = apply { durationMillis = millis }
        fun setMaxUpdateAgeMillis(millis: Long) = apply { maxAgeMillis = millis }
        fun build() = CurrentLocationRequest(priority, durationMillis, maxAgeMillis)
    }
}

class LastLocationRequest private constructor(internal val maxAgeMillis: Long) {
    class Builder {
        private var maxAgeMillis = Long.MAX_VALUE
        fun setMaxUpdateAgeMillis(millis: Long) = apply { maxAgeMillis = millis }
        fun build() = LastLocationRequest(maxAgeMillis)
    }
}
