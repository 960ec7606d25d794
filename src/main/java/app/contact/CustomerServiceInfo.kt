/*
 * Wraps a customer-service URL and lazily builds the action viewing it.
 */
package app.contact

import app.help.presentation.SupportAction

data class CustomerServiceInfo(
    val url: String,
) {
    val model: SupportAction by lazy(mode = LazyThreadSafetyMode.NONE) {
        SupportAction.ViewCustomerServiceInfo(url)
    }
}
