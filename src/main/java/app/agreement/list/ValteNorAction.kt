/*
 * Public actions; RetrySync starts a fresh stop refresh, replacing any running one.
 */
package app.agreement.list

sealed interface ValteNorAction {
    data object RetrySync : ValteNorAction
}
