/*
 * Error effects for the list screen, either a network failure or a generic failure.
 */
package app.listing

sealed class ListError {
    sealed class Failure : ListError() {
        data object Network : Failure()
        data object Generic : Failure()
    }
}
