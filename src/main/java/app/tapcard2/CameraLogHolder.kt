/*
 * Provides one shared logger, created once when the object is first used.
 */
package app.tapcard2

import mu.KotlinLogging

object CameraLogHolder {

    val log = KotlinLogging.logger { }

}
