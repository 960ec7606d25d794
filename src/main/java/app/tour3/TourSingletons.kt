/*
 * Declares a top-level logger and a getter property that returns it.
 */
package app.tour3

import mu.KLogger
import mu.KotlinLogging

@JvmField
val versionTourLogger = KotlinLogging.logger { createScheduler() }

val defaultScheduler2: KLogger
    get() = versionTourLogger

fun createScheduler()
{
}
