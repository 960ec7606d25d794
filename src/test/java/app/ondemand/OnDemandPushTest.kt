/*
 * Drives the app's messaging service with on-demand pushes built the way Firebase delivers them,
 * then polls Robolectric's notification shadow and the app's storages for the result. Each test
 * first launches the app and gets a ride from the shared setup's ride helper, whose leg id links
 * the backend admin calls to the push payloads. The status test moves the backend booking before
 * each push so the handler's re-fetch finds the new status. The deletion test pushes
 * AccountDeleted and waits until the journey cache no longer finds the planned journey.
 */
package app.ondemand

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.velrilia.mobility.app.push.MobilityFirebaseMessagingService
import dk.velrilia.projects.dart.WelriRoApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testing.AppHarness

/**
 * A booking's status push (as the backend stand-in sends it when the booking moves on) reaches the
 * app's messaging service; the app-start handler re-fetches the booking and posts its status notification,
 * which opens the booking's deep link.
 */
@RunWith(RobolectricTestRunner::class)
class OnDemandPushTest : OnDemandSetup() {
    /**
     * Builds the service around a message intent and runs onCreate and then onStartCommand with
     * start id 1, which is how each push reaches the service in these tests.
     */
    private fun deliver(intent: Intent) =
        Robolectric.buildService(MobilityFirebaseMessagingService::class.java, intent).create().startCommand(0, 1)

    /**
     * Polls [read] until [done] accepts its value or AppHarness.DEADLINE_MS passes, idling the
     * main looper and sleeping 100 ms between reads so work posted to the main thread can run. On
     * timeout it returns the last value instead of failing, so the caller's assertion shows what
     * was seen.
     */
    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        var value = read()
        val end = System.currentTimeMillis() + AppHarness.DEADLINE_MS
        while (System.currentTimeMillis() < end) {
            if (done(value)) break
            ShadowLooper.idleMainLooper()
            Thread.sleep(100)
            value = read()
        }
        return value
    }

    @Test
    fun statusPushesPostTheBookingsNotifications() = runBlocking {
        backend.call("POST", "/_admin/ondemand/config", "{\"stepSeconds\": 0}")
        AppHarness.launch(null)
        val app = RuntimeEnvironment.getApplication()
        // Granted before any push so the handler is allowed to post its notification.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val onDemand = (app as WelriRoApp).appGraph.onDemand
        // Only the leg id is kept; it is both the backend booking id and the id in the deep link.
        val legId = ride(onDemand).first

        // The backend booking must be ACCEPTED before the push, because the notification follows
        // the re-fetched booking rather than the payload alone.
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"ACCEPTED\"}")
        deliver(FirebaseMessagingService.messageIntent(RemoteMessage.Builder("app")
            .addData("payloadType", "OnDemandStatusUpdate")
            .addData("payload", "{\"bookingId\": \"$legId\", \"status\": \"ACCEPTED\"}").build()))

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = waitFor({ shadowOf(manager).allNotifications }) { it.isNotEmpty() }
        // Exactly one notification after the first push; a second one here would show a duplicate
        // post.
        assertEquals(1, posted.size)
        assertEquals("Ride accepted", shadowOf(posted[0]).contentTitle.toString())
        assertEquals("app://internal/plan/journey/ondemand?itineraryId=$legId",
            shadowOf(posted[0].contentIntent).savedIntent.data.toString())

        // A completed ride leaves its id for the rating screen, whose handler may clear it at once.
        val stored = mutableListOf<String>()
        // Subscribing before the COMPLETED push records a value even if it is cleared right after
        // being set.
        onDemand.onDemandFlagStorage.pendingFeedbackItineraryId.asObservable().subscribe { stored.add(it) }
        backend.call("POST", "/_admin/ondemand/bookings/$legId/status", "{\"status\": \"COMPLETED\"}")
        deliver(FirebaseMessagingService.messageIntent(RemoteMessage.Builder("app")
            .addData("payloadType", "OnDemandStatusUpdate")
            .addData("payload", "{\"bookingId\": \"$legId\", \"status\": \"COMPLETED\"}").build()))
        // Matches on the title because the ACCEPTED notification may still be listed, so a
        // non-empty list alone would not show the new post.
        val completed = waitFor({ shadowOf(manager).allNotifications }) { n -> n.any { shadowOf(it).contentTitle.toString() == "Ride completed" } }
        assertTrue("$completed", completed.any { shadowOf(it).contentTitle.toString() == "Ride completed" })
        // Reads a copy of the list so the subscription can keep adding while the check runs.
        assertTrue("$stored", waitFor({ stored.toList() }) { legId in it }.contains(legId))
    }

    /** Account deletion purges the account's on-demand data with the rest of the app's storages. */
    @Test
    fun accountDeletedPushPurgesTheOnDemandCaches() = runBlocking {
        AppHarness.launch(null)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val graph = (app as WelriRoApp).appGraph
        // book = false leaves the ride planned and cached only, which is all the purge check
        // needs.
        val journey = ride(graph.onDemand, book = false).second
        // A stored user id puts the app in a signed-in state before the deletion push.
        graph.userIdStore.storeUserId("user-1")

        deliver(FirebaseMessagingService.messageIntent(RemoteMessage.Builder("app")
            .addData("payloadType", "AccountDeleted").addData("payload", "{}").build()))
        // findJourney suspends, so each poll wraps it in runBlocking; null means the cached
        // journey is gone.
        val left = waitFor({ runBlocking { graph.onDemand.planQueryResultJourneyCache.findJourney(journey.id) } }) { it == null }
        assertEquals(null, left)
    }
}
