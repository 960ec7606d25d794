package app.catalog.screen

/**
 * Stop picker callbacks. Stops are passed by unique stop id, null while none is chosen yet.
 */
interface StopSelectionListener {
    fun onStopSelected(selectedStopUniqueId: String?, isModifyingAnExistingSearch: Boolean)
    fun onStopModified(selectedStopUniqueId: String?, isModifyingAnExistingSearch: Boolean)
    fun onRetry()
    fun onDismiss()
}
