package nodeinfo

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat

/**
 * Accessibility node actions by name (written from its callers, e.g. app/wallet2/WalletView.kt).
 */
object NodeInfo {
    enum class AccessibilityAction(val compat: AccessibilityActionCompat) {
        CLICK(AccessibilityActionCompat.ACTION_CLICK)
    }
}
