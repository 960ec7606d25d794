package trip

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.di.modules.NetworkModule
import app.network6.NetworkStatus
import app.network6.NetworkStatusProvider
import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import dk.velrilia.projects.dart.WelriRoApp
import dk.velrilia.projects.dart.graph.TripGraph
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retry2.Result
import testing.AppHarness
import testing.Backend

/** TripGraph's StopStorageSyncer syncs at the activity's start: a favourite the backend holds for the app instance reaches the app's favourite stops. */
@RunWith(RobolectricTestRunner::class)
class FavoriteSyncTest {
    companion object {
        private lateinit var backend: Backend

        @JvmStatic @BeforeClass fun startBackend() { backend = Backend.start() }

        @JvmStatic @AfterClass fun stopBackend() { backend.close() }
    }

    @Test
    fun aFavouriteStopOnTheBackendReachesTheAppAtItsStart() = runBlocking {
        val trip = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.trip
        // The app's own favourite call, made on the backend only (the app's storage is left as it is).
        val added = trip.stopApi.updateFavoriteStop("VT", "1004", NorreTorFavoriteOptionsDTO(false))
        assertTrue(added.toString(), added is ApiResult.Success)

        AppHarness.launch(null)
        val favourites = (trip.stopService.getFavoriteStops() as Result.Success).value
        val end = System.currentTimeMillis() + AppHarness.DEADLINE_MS
        while (favourites.first().none { it.name == "Norreport" } && System.currentTimeMillis() < end) AppHarness.settle()
        assertTrue(favourites.first().toString(), favourites.first().any { it.name == "Norreport" })
    }

    /**
     * The network back after a loss syncs again (StopStorageSyncer over DefaultNetworkStatusProvider): a favourite
     * the backend got while the device was offline reaches the app.
     */
    @Test
    fun aFavouriteStopOnTheBackendReachesTheAppWhenTheNetworkIsBack() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as WelriRoApp
        val trip = app.appGraph.trip
        // The device is online at the start (the host's part): its network has internet and is validated.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(network, online)

        AppHarness.launch(null)
        val end = System.currentTimeMillis() + AppHarness.DEADLINE_MS
        // The start's own sync asks the backend first, and the status provider registers its network callback.
        while ((syncs() == 0 || callbacks(connectivity).none { it.javaClass.name.startsWith("app.network6.") })
            && System.currentTimeMillis() < end) AppHarness.settle()
        // Android calls a new callback's onAvailable for each network already up (Robolectric does not: the host's part).
        callbacks(connectivity).forEach { it.onAvailable(network) }

        val added = trip.stopApi.updateFavoriteStop("VT", "1004", NorreTorFavoriteOptionsDTO(false))
        assertTrue(added.toString(), added is ApiResult.Success)
        // The network is lost, then back.
        callbacks(connectivity).forEach { it.onLost(network) }
        val status = networkStatus(trip)
        while (status.networkStatus.replayCache.lastOrNull() != NetworkStatus.Unavailable && System.currentTimeMillis() < end) AppHarness.settle()
        callbacks(connectivity).forEach { it.onAvailable(network) }

        val favourites = (trip.stopService.getFavoriteStops() as Result.Success).value
        while (favourites.first().none { it.name == "Norreport" } && System.currentTimeMillis() < end) AppHarness.settle()
        assertTrue(favourites.first().toString(), favourites.first().any { it.name == "Norreport" })
    }

    /**
     * A favourite stop stored in an older JSON form (here without its name) is fetched again from the backend and
     * rewritten when the favourites stream is read.
     */
    @Test
    fun aFavouriteStopStoredInAnOlderFormIsReadAfterItsMigration() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as WelriRoApp
        val trip = app.appGraph.trip
        app.appGraph.onDemand.appDatabase.getTripQueries()
            .insertOrUpdateStop(stopJson = "{\"id\":\"1004\",\"feedId\":\"VT\"}", subscribeForAlerts = 0, isRemote = 1, uniqueId = "VT:1004")

        val favourites = (trip.stopService.getFavoriteStops() as Result.Success).value
        val end = System.currentTimeMillis() + AppHarness.DEADLINE_MS
        while (favourites.first().none { it.name == "Norreport" } && System.currentTimeMillis() < end) AppHarness.settle()
        assertTrue(favourites.first().toString(), favourites.first().any { it.name == "Norreport" })
    }

    /** TripGraph's StopApi looks a stop up by its unique id (feedId:id). */
    @Test
    fun aStopIsLookedUpByItsUniqueId() = runBlocking {
        val trip = (RuntimeEnvironment.getApplication() as WelriRoApp).appGraph.trip
        val stop = trip.stopApi.getStopByUniqueId("VT:1004")
        assertTrue(stop.toString(), stop is ApiResult.Success && stop.value.name == "Norreport")
    }

    /** The route API, built as MapsGraph builds it, looks a route up by its unique id (feedId:routeId). */
    @Test
    fun aRouteIsLookedUpByItsUniqueId() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as WelriRoApp
        val route = NetworkModule.createRouteApi(app.appGraph.onDemand.ttoolsRetrofit).getRouteByUniqueId("VT:1A")
        assertTrue(route.toString(), route is ApiResult.Success && route.value.longName == "Valby - Osterport")
    }

    private fun callbacks(connectivity: ConnectivityManager) = shadowOf(connectivity).networkCallbacks.toList()

    private fun syncs() = backend.call("GET", "/_admin/state", null).split("storage/stops/favorites").size - 1

    /** TripGraph's provider, which both favourites syncers share (a private lazy of the graph). */
    private fun networkStatus(trip: TripGraph): NetworkStatusProvider =
        TripGraph::class.java.getDeclaredField("networkStatusProvider\$delegate").let { field ->
            field.isAccessible = true
            (field.get(trip) as Lazy<*>).value as NetworkStatusProvider
        }
}
