/*
 * Supplies wallet push events as a flow for collectors to observe.
 */
package app.wallet.push

import kotlinx.coroutines.flow.Flow

interface WalletPushSource {
    fun messages(): Flow<WalletPushEvent>
}
