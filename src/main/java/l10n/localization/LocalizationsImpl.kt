/*
 * Localizations implementation that pairs a locale with a key-to-text map and delegates every Map
 * call to that map.
 */
package l10n.localization

import localization.Localizations
import java.util.Locale

internal data class LocalizationsImpl(
    override val locale: Locale,
    private val localizations: Map<String, String>
) : Localizations, Map<String, String> by localizations
