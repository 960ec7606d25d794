/*
 * Provides the package-level logger that ControlPanelController writes debug output to.
 */
package mapcontrol

import mu.KotlinLogging

val logger = KotlinLogging.logger  { createLogTarget() }

private fun createLogTarget() {
}
