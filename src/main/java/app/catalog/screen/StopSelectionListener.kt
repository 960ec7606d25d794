package app.catalog.screen

/**
 * Stop picker callbacks. Stops are passed by unique stop id.
 */
interface StopSelectionListener {
    fun onStopSelected(selectedStopUniqueId: String, isModifyingAnExistingSearch: Boolean)
    fun onStopModified(selectedStopUniqueId: String, isModifyingAnExistingSearch: Boolean)
    fun onRetry()
    fun onDismiss()
}
