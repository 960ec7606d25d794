/*
 * A closeable client whose nested builder exposes a config builder. The generics tie the config
 * type and the client type together.
 */
package sdk.network

import sdk.network.Builder
import java.io.Closeable

interface Client : Closeable {
    interface ClientBuilder<TConfig : ClientConfig, TConfigBuilder : ClientConfig.ClientConfigBuilder<TConfig>, TClient : Client> : Builder<TClient> {
        fun config(): TConfigBuilder
    }
}
