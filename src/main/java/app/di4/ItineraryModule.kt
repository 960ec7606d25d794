/*
 * Provides the itinerary SharedPreferences file, opened in private mode, and a boolean preference
 * stored under the key GO_LINK that defaults to true.
 */
package app.di4

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.prefs.BooleanPreference

class ItineraryModule {

    companion object {

        fun provideGoLinkPreferences(preferences: SharedPreferences) =
            BooleanPreference(preferences, GO_LINK, true)

        private const val GO_LINK = "GO_LINK"

        fun provideItineraryPreferences(app: Application): SharedPreferences =
            app.getSharedPreferences("itinerary_provider_info_screen_should_show", Context.MODE_PRIVATE)
    }
}
