/*
 * Declares an intent carrying a ready transaction list, its loading flag and a wallet id.
 */
package app.wallet.transactions

import app.wallet5.WalletActivityUI

data class TransactionsReady(
            val transactions: List<WalletActivityUI>,
            val loading: Boolean,
            val walletId: Long
        ) : TransactionsIntent
