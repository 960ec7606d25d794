/*
 * Wraps a support phone number and lazily builds its call-support action.
 */
package app.contact

import app.help.presentation.SupportAction

data class CallInfo(
    val phone: String,
) {
    val model: SupportAction by lazy(mode = LazyThreadSafetyMode.NONE) {
        SupportAction.CallSupport(phone)
    }
}
