/*
 * Callback contract for components that reload their content through onRefresh.
 */
package app.ui6

interface Refreshable {
    fun onRefresh()
}
