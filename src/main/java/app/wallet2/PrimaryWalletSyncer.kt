/*
 * Keeps the primary wallet and its payment validation in sync after the app starts. On application
 * create it launches on the default dispatcher of the application scope, and inside
 * repeatWhenUserAccountPresent it syncs wallets, waits for the first non-null default wallet and,
 * for ScanGo cards only, syncs validation. A Failure result triggers one more full attempt.
 */
package app.wallet2

import app.wallet2.WalletService as WalletRepository
import app.account4.UserSession
import app.account4.repeatWhenUserAccountPresent
import app.ui6.ApplicationCreateListener
import app.coroutines.DispatcherSet
import retry2.Option
import retry2.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst

class PrimaryWalletSyncer(
    private val walletService: WalletRepository,
    private val accountRepository: UserSession,
    private val applicationScope: CoroutineScope,
    private val dispatcherProvider: DispatcherSet,
) : ApplicationCreateListener {
    override fun onApplicationCreate() {
        applicationScope.launch(dispatcherProvider.default) {
            accountRepository.repeatWhenUserAccountPresent {
                // Retry once when the first sync fails
                if (syncWalletAndValidation() is Result.Failure) {
                    // The second attempt's result is ignored, so each pass makes at most two
                    // attempts.
                    syncWalletAndValidation()
                }
            }
        }
    }

    /**
     * syncWallets must finish before the default wallet is read, so the wallet chosen reflects the
     * backend sync. The result is Success(Unit) for ScanGoLegacy or TapCard, or for ScanGo with a
     * null validationType. Otherwise it is whatever the validation sync yields.
     */
    private suspend fun syncWalletAndValidation(): Result<Unit> {
        logger.info { "Getting and syncing primary wallet" }
        // Sync the wallet from backend and then get and use the default wallet
        walletService.syncWallets().await()
        return walletService.observeDefaultWallet()
            .ofType(Option.Some::class.java)
            .filter { it.value != null }
            .map { requireNotNull(it.value) as WalletCard }
            .awaitFirst()
            .also { logger.info { "$it as primary wallet" } }
            .let { wallet ->
                when (wallet) {
                    is WalletCard.ScanGo -> wallet.validationType
                    is WalletCard.ScanGoLegacy, is WalletCard.TapCard -> null
                }
                    ?.also { logger.info { "Syncing primary wallet validation service" } }
                    ?.let { validationType ->
                        walletService.validatePaymentMethod(wallet.id, validationType).observeSyncResults().await()
                    }
            }
            ?: Result.Success(Unit)
    }
}
