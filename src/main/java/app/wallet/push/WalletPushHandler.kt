package app.wallet.push

import app.ui6.ApplicationCreateListener
import app.wallet2.WalletService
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
        override suspend fun emit(value: T) { handleEvent(value as WalletPushEvent) }

        private suspend fun handleEvent(event: WalletPushEvent) = when (event) {
            // Awaiting means events are handled one at a time, and a failed sync throws here and
            // ends collection.
            WalletPushEvent.WalletUpdated -> walletService.syncWallets().await()
        }
    }
}
