/*
 * Event state for a failure, holding the Throwable that caused it.
 */
package event.model

internal class Error(val cause: Throwable) : EventState<Nothing>
