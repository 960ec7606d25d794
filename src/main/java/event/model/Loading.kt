/*
 * Single shared event state for work that is still in progress.
 */
package event.model

internal object Loading : EventState<Nothing>
