/*
 * Base section with no-op start and stop hooks, covariant in T.
 */
package ticketstatus

abstract class TicketSection<out T> {

    open fun onStop() {
        // Nothing
    }

    open fun onStart() {
        // Nothing
    }
}
