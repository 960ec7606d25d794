/*
 * Adapts the fused location client from Google Play services to the LocationProvider interface,
 * turning its task and callback results into suspend calls and a flow. currentLocation picks a
 * strategy by API level: on 30 and older it reuses the last known fix if it is young enough and
 * otherwise waits for one update, while on 31 and newer it asks the client for the current or last
 * location directly. Both one-shot paths run under a timeout one second longer than the resolve
 * duration, and expiry becomes a LocationFailure holding a TimeoutException. locationUpdates looks
 * up the last location once, then streams fixes until the collector stops.
 */
package app.location3

import android.annotation.SuppressLint
import android.app.Application
import android.location.Location
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import app.location2.Location2
import app.location2.LocationProvider
import app.location2.LocationProvider.LocationResult2
import app.location2.LocationProvider.LocationUpdatesResult
import app.location2.LocationProvider.Priority
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LastLocationRequest
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Nothing here checks location permission; the suppression only silences the lint warning, so
 * callers are expected to hold the permission before calling.
 */
@SuppressLint("MissingPermission")
class AndroidLocationProvider(application: Application) : LocationProvider {
    /**
     * One client, built from the application, is shared by every call on this provider.
     */
    private val client = LocationServices.getFusedLocationProviderClient(application)

    override suspend fun currentLocation(
        priority: LocationProvider.Priority,
        maxResolveDuration: Duration,
        maxLocationAge: Duration,
    ): LocationResult2 {
        // Devices up to API 30 use the last location with a fallback to location updates
        return if (Build.VERSION.SDK_INT <= 30) {
            currentLocationApi30AndOlder(priority, maxResolveDuration, maxLocationAge)
        } else {
            currentLocationApi31AndNewer(priority, maxResolveDuration, maxLocationAge)
        }
    }

    override suspend fun locationUpdates(
        priority: LocationProvider.Priority,
        intervalInMillis: Long,
    ): LocationUpdatesResult {
        // Only errors from the initial lastLocation call become LocationUpdatesFailure; the
        // callbackFlow body runs later, when the flow is collected, outside this try.
        return try {
            // This may be null; when it is not, it is sent as the first value of the flow.
            val lastLocation = lastLocation()
            LocationUpdatesResult.LocationUpdates(
                updates = callbackFlow {
                    // Send the last obtained location first.
                    lastLocation?.let { trySend(it) }
                    // trySend never suspends the main-thread callback, and with the conflated flow
                    // a slow collector only receives the newest fix.
                    val locationCallback = object : LocationCallback() {
                        override fun onLocationResult(result: LocationResult) {
                            result.lastLocation?.let { location ->
                                trySend(location.toLocationFix())
                            }
                        }
                    }
                    // The interval is passed unchanged as the requested update interval in
                    // milliseconds.
                    val request = LocationRequest.Builder(
                        priority.toPriorityValue(),
                        intervalInMillis
                    ).build()
                    // Updates the location until the listener is cancelled
                    client.requestLocationUpdates(
                        request,
                        locationCallback,
                        Looper.getMainLooper()
                    )
                    // Keeps the producer alive until the collector cancels or the channel closes,
                    // then unregisters the callback so updates stop with collection.
                    awaitClose {
                        client.removeLocationUpdates(locationCallback)
                    }
                }.conflate()
            )
        } catch (e: Exception) {
            LocationUpdatesResult.LocationUpdatesFailure(e)
        }
    }

    @SuppressLint("MissingPermission")
    private suspend fun currentLocationApi30AndOlder(
        priority: LocationProvider.Priority,
        maxResolveDuration: Duration,
        maxLocationAge: Duration,
    ): LocationResult2 {
        // Allow one extra second on top of the resolve duration
        val timeout = maxResolveDuration + 1.seconds
        // withTimeoutOrNull yields null on expiry, which the elvis below maps to a failure; for a
        // 10 s resolve duration the whole lookup plus update request gets 11 s.
        return withTimeoutOrNull(timeout) {
            // Use the last known location if it is recent enough.
            val lastLocation: Location? = suspendCancellableCoroutine { cont ->
                val task = client.lastLocation
                task.addOnSuccessListener { location -> cont.resume(location) }
                task.addOnFailureListener { error -> cont.resumeWithException(error) }
            }
            lastLocation?.let { location ->
                val elapsedRealTimeNanos = location.elapsedRealtimeNanos
                // Age is measured on the elapsed-realtime clock rather than wall time, so clock
                // changes do not affect it.
                val deltaNanos = SystemClock.elapsedRealtimeNanos() - elapsedRealTimeNanos
                // For example, a fix taken at 100 s realtime checked at 130 s has a 30 s age: with
                // a 60 s maximum it is returned, with 20 s a fresh request follows.
                if (deltaNanos <= maxLocationAge.inWholeNanoseconds) {
                    return@withTimeoutOrNull LocationResult2.LocationInformation(
                        location = location.toLocationFix()
                    )
                }
            }

            // The resolve duration doubles as the update interval; granularity follows the granted
            // permission level and the request does not hold out for a more accurate fix.
            val request = LocationRequest.Builder(
                priority.toPriorityValue(),
                maxResolveDuration.inWholeMilliseconds
            )
                .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                .setWaitForAccurateLocation(false)
                .build()

            // Otherwise request location updates until the first result arrives.
            val location: Location? = suspendCancellableCoroutine { cont ->
                val locationCallback =
                    object : LocationCallback() {
                        // Availability changes are ignored, so only a delivered result or
                        // cancellation ends the wait.
                        override fun onLocationAvailability(availability: LocationAvailability) {}
                        override fun onLocationResult(result: LocationResult) {
                            // Unregistering on the first result makes the request one-shot.
                            client.removeLocationUpdates(this)
                            cont.resume(result.lastLocation)
                        }
                    }

                client.requestLocationUpdates(
                    request,
                    locationCallback,
                    Looper.getMainLooper()
                )

                // Stop the updates when cancelled.
                cont.invokeOnCancellation { client.removeLocationUpdates(locationCallback) }
            }

            // A null location from the update yields LocationInformation with a null fix rather
            // than a failure.
            LocationResult2.LocationInformation(location = location?.toLocationFix())
        } ?: LocationResult2.LocationFailure(
            TimeoutException("Timed out after $maxResolveDuration")
        )
    }

    @SuppressLint("MissingPermission")
    private suspend fun currentLocationApi31AndNewer(
        priority: LocationProvider.Priority,
        maxResolveDuration: Duration,
        maxLocationAge: Duration
    ): LocationResult2 {
        // Allow one extra second on top of the resolve duration
        val timeout = maxResolveDuration + 1.seconds
        return withTimeoutOrNull(timeout) {
            // Unlike the older path, task failures resume with LocationFailure instead of
            // throwing.
            suspendCancellableCoroutine<LocationResult2> { cont ->
                val cancellationSource = CancellationTokenSource()
                // Without a resolve duration only the last known location is requested
                val task = if (maxResolveDuration == Duration.ZERO) {
                    client.getLastLocation(
                        LastLocationRequest.Builder()
                            .setMaxUpdateAgeMillis(maxLocationAge.inWholeMilliseconds)
                            .build()
                    )
                } else {
                    // The request is bounded by the resolve duration and maximum age, and the
                    // cancellation token lets the coroutine abort it.
                    client.getCurrentLocation(
                        CurrentLocationRequest.Builder()
                            .setPriority(priority.toPriorityValue())
                            .setDurationMillis(maxResolveDuration.inWholeMilliseconds)
                            .setMaxUpdateAgeMillis(maxLocationAge.inWholeMilliseconds)
                            .build(),
                        cancellationSource.token
                    )
                }
                task.addOnSuccessListener { location ->
                    cont.resume(LocationResult2.LocationInformation(location?.toLocationFix()))
                }.addOnFailureListener { error -> cont.resume(LocationResult2.LocationFailure(error)) }
                // Cancellation, including from the outer timeout, cancels the token; only
                // getCurrentLocation was given it, so the last-location task is not stopped this
                // way.
                cont.invokeOnCancellation { cancellationSource.cancel() }
            }
        } ?: LocationResult2.LocationFailure(
            TimeoutException("Timed out after $maxResolveDuration")
        )
    }

    @SuppressLint("MissingPermission")
    private suspend fun lastLocation(): Location2? {
        // suspendCoroutine is not cancellable, so the caller waits for the task to complete; a
        // failure is thrown and is caught by locationUpdates.
        return suspendCoroutine { cont ->
            client.lastLocation
                .addOnSuccessListener { location -> cont.resume(location?.toLocationFix()) }
                .addOnFailureListener { error -> cont.resumeWithException(error) }
        }
    }
}
