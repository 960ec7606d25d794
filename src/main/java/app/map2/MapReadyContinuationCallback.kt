/*
 * Bridges the map-ready callback to a coroutine: the waiting continuation is resumed with the map
 * once it is ready.
 */
package app.map2

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class MapReadyContinuationCallback(
    private val continuation: Continuation<GoogleMap>,
) : OnMapReadyCallback {
    override fun onMapReady(map: GoogleMap) = continuation.resume(map)
}
