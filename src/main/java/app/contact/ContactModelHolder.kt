/*
 * Shared singleton whose lazily built action is the close action.
 */
package app.contact

import app.help.presentation.SupportAction

object ContactModelHolder {

    val model: SupportAction by lazy(mode = LazyThreadSafetyMode.NONE) {
        SupportAction.Close
    }
}
