/*
 * Turns the reactive push message stream into a flow and keeps only wallet-update messages,
 * emitted as WalletUpdated events. Each collection of the returned flow collects the push stream
 * anew.
 */
package app.wallet.push

import app.coroutines.DispatcherSet
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.reactive.asFlow
import push.MobilityPushMessage
import push.PushMessageSource

class WalletPushObserver(
    private val mobilityPush: PushMessageSource,
    private val dispatcherProvider: DispatcherSet
) : WalletPushSource {

    override fun messages(): Flow<WalletPushEvent> {
        val mobilityPushFlow = mobilityPush.messageStream().asFlow()
        // flowOn runs the push stream and the filtering on the default dispatcher, while the
        // downstream collector runs in its own context.
        return MessagesFlow(mobilityPushFlow).flowOn(dispatcherProvider.default)
    }

    // Passes on only push messages of the "WalletUpdated" type, as wallet events.
    private class MessagesFlow(private val flow: Flow<MobilityPushMessage?>) : Flow<WalletPushEvent.WalletUpdated> {

        override suspend fun collect(collector: FlowCollector<WalletPushEvent.WalletUpdated>) {
            flow.collect(MessageMapper(collector))
        }

        private class MessageMapper<T>(private val collector: FlowCollector<WalletPushEvent.WalletUpdated>) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                // Any other type name gives null, so that message is dropped and nothing is
                // emitted.
                val walletUpdated = ((value as MobilityPushMessage).typeName == "WalletUpdated")
                    .let { if (it) WalletPushEvent.WalletUpdated else null }

                walletUpdated?.let { collector.emit(it) }
            }
        }
    }
}
