/*
 * Turns Android connectivity callbacks into a shared stream of Available or Unavailable states.
 * Each upstream start seeds a network list with the current active network if it has internet and
 * validated capabilities, emits once, then registers a callback that adds or removes networks and
 * emits again, unregistering when collection ends. The status is Available while that list is
 * non-empty, so losing Wi-Fi with cellular still listed stays Available. Downstream, repeats are
 * dropped, changes are logged and one collection is shared by all subscribers.
 */
package app.network6

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

class DefaultNetworkStatusProvider(
    context: Context,
    statusMonitoringScope: CoroutineScope,
) : NetworkStatusProvider {
    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Shared by the seeding step and the callback, and cleared at each upstream start so a
     * restarted session keeps no networks from the previous one.
     */
    private val activeNetworks = ArrayList<Network>()
    private val networkStatusFlow = callbackFlow<NetworkStatus> {
        activeNetworks.clear()
        connectivityManager.activeNetwork?.also { network ->
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)?.apply {
                if (hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ) {
                    activeNetworks += network
                }
            }
        }

        channel.emitCurrentStatus()

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()
        val networkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Skips a network already seeded from the active network, so a later onLost
                // removes its only copy.
                if (network !in activeNetworks) activeNetworks += network
                channel.emitCurrentStatus()
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                activeNetworks -= network
                channel.emitCurrentStatus()
            }

            override fun onUnavailable() {
                activeNetworks.clear()
                channel.emitCurrentStatus()
            }
        }
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
        // Suspends until the shared collection stops, then unregisters the callback.
        awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }.conflate()

    /**
     * New subscribers get the last status replayed; the callback stays registered until one second
     * after the last subscriber leaves, and the replay cache is then dropped at once.
     */
    override val networkStatus: SharedFlow<NetworkStatus> = networkStatusFlow
        .distinctUntilChanged()
        .onEach { network ->
            logger.debug { "Network status updated: $network" }
        }
        .shareIn(statusMonitoringScope, SharingStarted.WhileSubscribed(1_000, 0), 1)

    private fun SendChannel<NetworkStatus>.emitCurrentStatus() {
        trySend(
            if (activeNetworks.isNotEmpty()) {
                NetworkStatus.Available
            } else {
                NetworkStatus.Unavailable
            }
        )
    }
}
