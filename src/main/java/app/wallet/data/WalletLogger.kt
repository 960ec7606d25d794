package app.wallet.data

import nu.c_2

/**
 * Single logger shared by the wallet cache code in this package.
 */
object WalletLogger {
    val logger = c_2.a { }
}
