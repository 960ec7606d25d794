/*
 * Returns the value for key, or key itself when the map is null or lacks it.
 */
package localization

public fun Map<String, String>?.localize(key: String): String {
    return this?.get(key) ?: key
}
