package app.payment3

import kotlinx.coroutines.flow.Flow
import java.util.Locale

interface LocaleSource {
    /**
     * getLocales yields a list, getLocale one Locale, each wrapped in Flow.
     */
    fun getLocales(): Flow<List<Locale>>
    fun getLocale(): Flow<Locale>
}
