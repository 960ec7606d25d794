/*
 * Lists the navigation actions that the presenter's close, support and home buttons trigger.
 */
package app.ondemand.confirmed

interface BookingNavigator {
    fun goBack()
    fun goHome()
    fun openSupport()
}
