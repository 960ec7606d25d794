/*
 * A client configuration whose builder exposes a settable log mode.
 */
package sdk.network

import sdk.network.Builder

interface ClientConfig {
    interface ClientConfigBuilder<TConfig : ClientConfig> : Builder<TConfig> {
        var logMode: LogMode
    }
}
