/*
 * Resolves a key through the Context's "localizations" system service and returns the key itself
 * when the service is missing or has no entry.
 */
package localization

import android.content.Context

public fun Context.localize(key: String): String {
    return localizations?.get(key) ?: key
}

private val Context.localizations: Localizations?
    get() {
        val serviceName = "localizations"
        return this.getSystemService(serviceName) as? Localizations
    }
