/*
 * Application class that, on an app update, clears or migrates stored preferences and local data
 * left by older versions. onAppUpdated receives the running and previous versions. Each block
 * checks either a version-code threshold or whether an old key still exists, so a block with
 * nothing to do leaves storage untouched. Both injected fields are lateinit, so they must be set
 * before onAppUpdated runs.
 */
package dk.velrilia.projects.dart

import android.content.SharedPreferences
import core.BaseApplication
import core.Logger
import app.journey.display.ProviderEnum
import app.journey.display.ToggleType
import androidx.core.app.NotificationManagerCompat
import app.prefs.BooleanPreference
import app.ui6.MobilityAppVersion
import javax.inject.Inject

@Suppress("unused")
class WelriRoApp: BaseApplication<Any>() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Stored preference per itinerary provider whether it is shown.
     */
    @Inject
    @JvmSuppressWildcards
    lateinit var showItineraryProviderMap: Map<ProviderEnum, @JvmSuppressWildcards BooleanPreference>

    override fun onAppUpdated(runningAppVersion: MobilityAppVersion, previousAppVersion: MobilityAppVersion) {
        // This block runs only when the previous version code is at most 313100. For example,
        // 313100 deletes the channel and 313101 skips it.
        if (previousAppVersion.versionCode <=313100L) {
            NotificationManagerCompat.from(this)
                .deleteNotificationChannel("GO_PASS_ON_DEMAND_CHANNEL_ID")
        }
        // Remove old app rating variables
        if (sharedPreferences.contains("rating_should_trigger_rating_dialog")) {
            // The inner apply is Kotlin's scope function and only queues the removals on the
            // editor. The trailing apply() is the SharedPreferences call that writes them
            // asynchronously.
            sharedPreferences.edit().apply {
                remove("rating_was_app_user_rated")
                remove("rating_dialog_timestamp")
                remove("rating_should_trigger_rating_dialog")
            }.apply()
        }

        if (sharedPreferences.contains("journey_toggle_tram_and_cable_car")) {
            sharedPreferences.edit().apply {
                // The value is read from the preferences, not from the editor, so it still sees
                // the stored combined value. The true default is only a fallback, since contains()
                // was checked first. The same value seeds both the tram and the cable car toggles
                // before the combined key is removed.
                val value = sharedPreferences.getBoolean("journey_toggle_tram_and_cable_car", true)
                Logger.get().debug { describeOldToggleValue(value) }

                putBoolean(ToggleType.tramToggle.id, value)
                putBoolean(ToggleType.cableCarToggle.id, value)
                remove("journey_toggle_tram_and_cable_car")
            }.apply()
        }

        // This depends on the running version, not the previous one. The key is removed on any
        // update into version 4040000 or later while it still exists.
        if (runningAppVersion.versionCode >= 4040000L &&
            sharedPreferences.contains("map_toggle_bike_share")
        ) {
            sharedPreferences.edit().remove("map_toggle_bike_share").apply()
        }
        // When updating from a version below 370000, clear the GO LINK provider visibility,
        // the product sync timestamp and the local ticket, product and order databases.
        if (previousAppVersion.versionCode < 370000L) {
            // The ?. skips the removal when the map has no GO_LINK entry.
            showItineraryProviderMap[ProviderEnum.GO_LINK]?.removeValue()
            sharedPreferences.edit().remove("product_sync_timestamp").apply()
            deleteDatabase("Tickets.db")
            deleteDatabase("Products.db")
            deleteDatabase("Order.db")
        }
    }

    override fun onCreate() {
        // Base initialization runs only when shouldInitialize() returns true.
        if (shouldInitialize()) super.onCreate()
    }

    companion object {
        /**
         * This builds the text for the debug lambda in onAppUpdated. For example, false gives a
         * message ending in "value: false".
         */
        fun describeOldToggleValue(value: Boolean): String {
            return "onAppUpdated: setting old combined journey_toggle_tram_and_cable_car value: $value"
        }
    }
}
