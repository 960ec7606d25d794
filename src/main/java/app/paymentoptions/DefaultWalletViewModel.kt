/*
 * Concrete subclass of the open WalletViewModel that adds no behaviour of its own.
 */
package app.paymentoptions

import app.wallet2.WalletService

class DefaultWalletViewModel(walletService: WalletService) : WalletViewModel(
    walletService = walletService
)
