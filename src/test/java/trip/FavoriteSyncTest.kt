package trip

import com.slack.eithernet.ApiResult
import com.velrilia.mobility.app.norretor.common.data.api.dto.NorreTorFavoriteOptionsDTO
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retry2.Result
import testing.AppHarness
import testing.Backend

/** P5.10: TripGraph's StopStorageSyncer syncs at the activity's start: a favourite the backend holds for the app instance reaches the app's favourite stops. */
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
}
