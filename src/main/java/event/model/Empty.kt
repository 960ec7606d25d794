/*
 * Single shared event state that carries no data and no error.
 */
package event.model

internal object Empty : EventState<Nothing>
