/*
 * Describes one setting looked up under a system property or environment variable name, with a
 * parser and an optional default; typed builds a (sysProp, envVar) factory for one parser.
 */
package app.env

data class EnvironmentSetting<T>(
    val parse: (String) -> T?,
    val sysProp: String,
    val envVar: String,
    val defaultValue: T? = null
) {
    fun withDefaultValue(defaultValue: T) = copy(
        defaultValue = defaultValue
    )

    companion object {
        fun <T: Any> typed(asTyped: (String) -> T?) = { sysProp: String, envVar: String ->
            EnvironmentSetting(asTyped, sysProp, envVar)
        }
    }
}
