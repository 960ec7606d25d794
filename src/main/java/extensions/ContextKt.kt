package extensions

import android.content.Context
import android.view.accessibility.AccessibilityManager

/** True while touch exploration (a screen reader) drives the UI: views then act through accessibility actions. */
fun Context.isInteractive(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled
