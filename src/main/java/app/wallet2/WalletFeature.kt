/*
 * Feature entry point exposing a WalletPushSource router; Factory's invoke builds an instance
 * through SubComponent.factory(), so callers can write WalletFeature(push, dispatchers).
 */
package app.wallet2

import app.wallet.push.WalletPushSource
import app.coroutines.DispatcherSet
import push.PushMessageSource

abstract class WalletFeature {

    abstract val router: WalletPushSource

    interface FeatureFactory {
        fun create(mobilityPush: PushMessageSource, dispatchers: DispatcherSet): WalletFeature
    }

    companion object Factory {
        operator fun invoke(mobilityPush: PushMessageSource, dispatchers: DispatcherSet): WalletFeature {
            return SubComponent.factory().create(mobilityPush, dispatchers)
        }
    }

}
