/*
 * Produces a client builder whose config, config builder and client type parameters all line up.
 */
package sdk.network

interface ClientFactory<TConfig : ClientConfig, TConfigBuilder : ClientConfig.ClientConfigBuilder<TConfig>, TClient : Client, TClientBuilder : Client.ClientBuilder<TConfig, TConfigBuilder, out TClient>> {
    fun builder(): TClientBuilder
}
