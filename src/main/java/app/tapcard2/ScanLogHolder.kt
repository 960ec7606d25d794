/*
 * Shared logger that the camera scanner uses for its debug, warn and error output.
 */
package app.tapcard2

import mu.KotlinLogging

object ScanLogHolder {

    val log = KotlinLogging.logger { }

}
