package app.wallet.push

import app.ui6.ApplicationCreateListener
import app.wallet2.WalletService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

class WalletPushHandler(
    private val walletPushService: WalletPushSource,
    private val walletService: WalletService,
    private val appCoroutineScope: CoroutineScope
) : ApplicationCreateListener {

    override fun onApplicationCreate() {
        // Runs for the life of appCoroutineScope, not of any screen.
        appCoroutineScope.launch {
            walletPushService.messages().collect(WalletUpdateCollector())
        }
    }

    private inner class WalletUpdateCollector<T> : FlowCollector<T> {

        /**
         * Unchecked cast; it holds because messages() only yields WalletPushEvent.
         */
        override suspend fun emit(value: T) {
            try {
                handleEvent(value as WalletPushEvent)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed sync is dropped so later events are still handled.
            }
        }

        private suspend fun handleEvent(event: WalletPushEvent) = when (event) {
            // Awaiting means events are handled one at a time; a failed sync throws here and is
            // caught in emit, so collection goes on.
            WalletPushEvent.WalletUpdated -> walletService.syncWallets().await()
        }
    }
}
