/*
 * Callbacks for back navigation and taps on security entries, implemented by the controller.
 */
package app.hooks

import security.SecurityItemData

interface TransitSecurityActions {
    fun onBack()
    fun onItemClicked(item: SecurityItemData)
}
