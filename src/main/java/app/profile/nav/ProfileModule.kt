package app.profile.nav

import mu.KLogger
import mu.KotlinLogging

/**
 * One shared instance, visible only inside this Kotlin module.
 */
internal object ProfileModule {
    // Logger of the profile navigation.
    val module: KLogger = KotlinLogging.logger {}
}
