/*
 * Callback asking the listener to retry a failed operation.
 */
package app.listing

interface RetryListener {

    fun onRetry()
}
