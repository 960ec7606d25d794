/*
 * Supplies a shared logger, named from a private no-op function reference.
 */
package app.binding3

import mu.KotlinLogging

object FlowDefaults {
    private fun noOp() {}
    val noOpAction = KotlinLogging.logger(::noOp)
}
