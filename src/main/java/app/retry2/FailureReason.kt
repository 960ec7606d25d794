/*
 * The four failure categories that a RetryResult.RetryError can carry.
 */
package app.retry2

enum class FailureReason {
    ServerSide,
    ClientSide,
    Throttling,
    Transient,
}
