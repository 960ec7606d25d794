/*
 * Package logger plus helpers that build purge log messages from a loader's class name.
 */
package app.storage

import app.loader.BaseLoader
import mu.KotlinLogging

val logger = KotlinLogging.logger { }

/**
 * For an anonymous class, simpleName is null and the name becomes "null".
 */
internal val BaseLoader.name: String get() = "${this::class.simpleName}"

internal fun purgingMessage(purgeable: BaseLoader) = "Purging ${purgeable.name}..."

internal fun purgedMessage(purgeable: BaseLoader) = "Purging ${purgeable.name}... Done"

internal fun failedMessage(purgeable: BaseLoader) = "Purging ${purgeable.name}... Failed"
