package app.ext

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** True when accessibility is switched on (any accessibility service is running). */
fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true


/** True when a screen reader (touch exploration, e.g. TalkBack) is on. */
fun isScreenReaderEnabled(context: Context): Boolean =
    (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)
        ?.let { it.isEnabled && it.isTouchExplorationEnabled } == true
