/*
 * Extension functions on WalletService, imported here as WalletRepository, derive a ScanGo card
 * from the credit-account stream: None stays None, Some with no match becomes Some(null), and
 * distinctUntilChanged drops repeated equal results.
 */
package app.wallet2

import app.wallet2.WalletService as WalletRepository
import io.reactivex.Observable
import retry2.Option

fun WalletRepository.observeDefaultPaymentMethod(): Observable<Option<WalletCard.ScanGo?>> {
    return observeCreditAccounts()
            .map(selectDefaultPaymentMethod)
            .distinctUntilChanged()
}

fun WalletRepository.observePaymentMethod(walletId: Long): Observable<Option<WalletCard.ScanGo?>> {
    return observeCreditAccounts()
            .map(selectPaymentMethod(walletId))
            .distinctUntilChanged()
}

/**
 * Picks the first ScanGo card in list order, so [Other, ScanGo 5, ScanGo 7] gives Some(ScanGo 5).
 */
private val selectDefaultPaymentMethod = { options: Option<List<WalletCard>> ->
    when(options) {
        is Option.Some -> {
            val scanGo = options.value.asSequence()
                    .filterIsInstance<WalletCard.ScanGo>()
                    .firstOrNull()
            Option.Some(scanGo)
        }
        Option.None -> Option.None
    }
}

/**
 * Matches by id, so with walletId 7 the same list gives Some(ScanGo 7), and with 9 it gives
 * Some(null).
 */
private fun selectPaymentMethod(walletId: Long): (Option<List<WalletCard>>) -> Option<WalletCard.ScanGo?> = {
    when (it) {
        is Option.Some -> {
            val paymentMethod = it.value.asSequence()
                    .filterIsInstance<WalletCard.ScanGo>()
                    .firstOrNull { scanGo -> scanGo.id == walletId }
            Option.Some(paymentMethod)
        }
        Option.None -> Option.None
    }
}
