package wallet

import app.wallet2.WalletCard
import app.wallet2.WalletService
import io.reactivex.Observable
import retry2.Option

/**
 * The default wallet as the payment method to validate with, written from its caller
 * (app/wallet/barcode/ValidationViewModel.kt, which reads its balance, id and validation type): a
 * default wallet of another kind gives Some(null).
 */
fun observeDefaultPaymentMethod(walletService: WalletService): Observable<Option<WalletCard.ScanGo?>> =
    walletService.observeDefaultWallet().map { wallet ->
        if (wallet is Option.Some) Option.Some(wallet.value as? WalletCard.ScanGo) else Option.None
    }
