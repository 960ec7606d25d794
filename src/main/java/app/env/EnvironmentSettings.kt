package app.env

import platform.DefaultPlatform
import platform.StateViewBinding

val booleanSetting = EnvironmentSetting.typed(String::toBoolean)
/**
 * toInt and toLong throw NumberFormatException on malformed text, so read propagates it rather
 * than returning the default.
 */
val intSetting = EnvironmentSetting.typed(String::toInt)
val longSetting = EnvironmentSetting.typed(String::toLong)
val stringSetting = EnvironmentSetting.typed { it }

// The system property wins over the environment variable; the default is used when neither yields a value.
fun <T> EnvironmentSetting<T>.read(platform: StateViewBinding = DefaultPlatform.instance.get()): T? {
    val raw: String? = platform.getSystemProperty(sysProp)
        ?: platform.getEnvironmentVariable(envVar)

    return raw?.let(parse) ?: defaultValue
}
