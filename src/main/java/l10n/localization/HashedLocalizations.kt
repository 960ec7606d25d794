/*
 * Cache entry whose key is a response hash; as a data class, its equality compares both the key
 * and the list.
 */
package l10n.localization

import app.cache.KeyValue
import localization.Localizations

internal data class HashedLocalizations(
    override val key: String,
    override val value: List<Localizations>
) : KeyValue<String, List<Localizations>>
