/*
 * A read-only string map tied to a locale. LocalizedMap passes every Map member through to a
 * wrapped map, which is empty by default, and pairs that map with its locale.
 */
package localization

import java.util.Locale

public interface Localizations : Map<String, String> {
    public abstract val locale: Locale
    public class LocalizedMap(override val locale: Locale, private val map: Map<String, String> = emptyMap()) : Localizations {

        override fun isEmpty(): Boolean {
            return map.isEmpty()
        }

        /**
         * Two LocalizedMap instances are equal only when both their locales and their wrapped maps
         * are equal. Any other Localizations implementation is never equal to one, even with the
         * same contents.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LocalizedMap) return false

            if (locale != other.locale) return false
            if (!map.equals(other.map)) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines the locale and map hashes with the multiplier 31, so instances that are
            // equal also hash alike.
            var result = locale.hashCode()
            result = 31 * result + map.hashCode()
            return result
        }

        override fun toString(): String {
            return "Empty(locale=$locale)"
        }

        override val entries: Set<Map.Entry<String, String>>
            get() = map.entries
        override val keys: Set<String>
            get() = map.keys
        override val size: Int
            get() = map.size
        override val values: Collection<String>
            get() = map.values

        override fun containsKey(key: String): Boolean {
            return map.containsKey(key)
        }

        override fun containsValue(value: String): Boolean {
            return map.containsValue(value)
        }

        override operator fun get(key: String): String? =
            map.get(key)

        public companion object
    }
}
