/*
 * Two-state network status whose objects are singletons, compared by identity.
 */
package app.network6

sealed class NetworkStatus {
    object Available : NetworkStatus()
    object Unavailable : NetworkStatus()
}
