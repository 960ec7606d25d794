/*
 * Reads the device's configured locale list from the application's resources into a state flow and
 * publishes it both as the whole list and as its first entry, the primary locale. Calling
 * refreshLocales re-reads the configuration and replaces the state value, which reaches both
 * flows.
 */
package localization

import android.app.Application
import androidx.core.os.ConfigurationCompat
import app.payment3.LocaleSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import java.util.ArrayList
import java.util.Locale

public class AndroidLocaleProvider(application: Application) : LocaleSource {
    private val application: Application
    private val localesState: MutableStateFlow<List<Locale>>
    private val locales: Flow<List<Locale>>
    private val localeFlow: Flow<Locale>
    override fun getLocale(): Flow<Locale> = this.localeFlow
    override fun getLocales(): Flow<List<Locale>> = this.locales
    public fun refreshLocales() {
        this.localesState.value = this.loadLocales()
    }

    public fun loadLocales(): List<Locale> {
        val list = ConfigurationCompat.getLocales(this.application.resources.configuration)
        val result = ArrayList<Locale>()
        val count = list.size()
        for (i in 0 until count) {
            val locale = list.get(i)
            // Null entries are skipped, so the result can be shorter than the configuration's
            // list.
            if (locale != null) {
                result.add(locale)
            }
        }
        return result
    }

    init {
        // The application must be assigned before loadLocales runs, because loadLocales reads its
        // resources.
        this.application = application
        this.localesState = MutableStateFlow(this.loadLocales())
        this.locales = this.localesState
        val map = this.locales.map { list ->
            list[0]
        }
        // Emits only when the first locale changes, so a refresh that keeps the same primary
        // locale emits nothing here.
        this.localeFlow = map.distinctUntilChanged()
    }
}
