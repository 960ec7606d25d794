/*
 * Builds a context whose resources use a chosen language and carries the time zone that
 * TicketDateFormatter converts dates into. The private constructor leaves create as the only way
 * to make one.
 */
package app.welriro.service

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.time.ZoneId
import java.util.Locale

class ZonedContextWrapper private constructor(base: Context, val zoneId: ZoneId) : ContextWrapper(base) {

        companion object {
            fun create(context: Context, languageTag: String, timeZoneId: String? = null): ZonedContextWrapper {
                val currentConfiguration = context.resources.configuration
                val newConfiguration = Configuration(currentConfiguration)

                newConfiguration.setLocale(Locale.forLanguageTag(languageTag))

                // A null id falls back to the device zone, and an unknown id makes ZoneId.of
                // throw.
                val actualZoneId = timeZoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()

                val newContext = context.createConfigurationContext(newConfiguration)
                return ZonedContextWrapper(newContext, actualZoneId)
            }
        }
    }
