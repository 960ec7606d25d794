package accessibility

import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.ViewCompat
import nodeinfo.NodeInfo.AccessibilityAction

/**
 * Accessibility helpers for views (written from its callers, e.g. app/wallet2/WalletView.kt).
 */
object ViewAccessibility {
    /** Sets the spoken label of [action]; a null label and command remove the action. */
    fun setAction(view: View, action: AccessibilityAction, label: CharSequence?, command: AccessibilityViewCommand?) {
        ViewCompat.replaceAccessibilityAction(view, action.compat, label, command)
    }

    /** What accessibility services read for [view]. */
    fun announce(view: View, text: CharSequence) {
        view.contentDescription = text
    }

    /** The state accessibility services read for [view] (trip/TripDetailViewImpl.kt). */
    fun setStateText(view: View, text: CharSequence?) = ViewCompat.setStateDescription(view, text)
}
