/*
 * Actions the agreements screen emits; pull-to-refresh is the only one.
 */
package cyterix

sealed interface Action {
    object RefreshAction : Action
}
