/*
 * Provides the single logger that the wallet cache code writes to.
 */
package app.wallet.data

import mu.KotlinLogging

object WalletLogger {
    val logger = KotlinLogging.logger { }
}
