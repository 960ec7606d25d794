package localization

import android.content.Context
import android.content.ContextWrapper
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Localized Context Wrapper constructor
 * @param base the context you will wrap
 */
public class LocalizedContextWrapper(base: Context) : ContextWrapper(base) {

    /**
     * Fixed at construction; later configuration changes do not update it.
     */
    private val locale: Locale

    /**
     * Internal LocalizationService instance.
     */
    private lateinit var localizationService: LocalizationService

    /**
     * Attach a service to this wrapper; ignored once a service is attached.
     */
    internal fun attachService(service: LocalizationService) {
        // The first attached service wins; later calls are ignored.
        if (!this::localizationService.isInitialized) {
            localizationService = service
        }
    }

    // Override the Android Context.getSystemService API to expose
    // an instance of the internal Localizations API
    override fun getSystemService(name: String): Any? {
        return if ("localizations" == name) {
            // Throws if no service has been attached, since the lateinit property is unset.
            localizationService.forLocale(locale)
        } else super.getSystemService(name)
    }

    init {
        // Uses the first configured locale; !! throws when none exists.
        val locales = ConfigurationCompat.getLocales(this.resources.configuration)
        val head = locales.get(0)
        locale = head!!
    }

    public companion object
}
