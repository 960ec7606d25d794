package app.ext

import S1.X_2
import S1.a_2
import androidx.core.view.children
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import T1.j_2
import T1.m_2
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes

/**
 * Replaces the view's click action with one labelled by the string [hintResId].
 */
fun View.setAccessibilityActionLabel(@StringRes hintResId: Int, command: m_2? = null) {
    X_2.replaceAccessibilityAction(
            this,
            AccessibilityActionCompat.ACTION_CLICK,
            resources.getString(hintResId),
            command
    )
}

fun View.setAccessibilityActions(clickActionLabel: String? = null, selectActionLabel: String? = null) {
    // Each label is applied only when it is non-null.
    clickActionLabel?.let { X_2.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, it, null) }
    selectActionLabel?.let { X_2.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_SELECT, it, null) }
    // The delegate adds both actions to the node info even when their labels were null.
    X_2.setAccessibilityDelegate(this, object : a_2() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: j_2) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(AccessibilityActionCompat.ACTION_CLICK)
            info.addAction(AccessibilityActionCompat.ACTION_SELECT)
            info.setClickable(true)
        }
    })
}

fun ViewGroup.refocusEditTexts(focusedView: View) {
    if (context.isAccessibilityServiceEnabled()) {
        // The edit texts become unfocusable first so the 250 ms focus event lands on focusedView.
        // They are restored after 1000 ms.
        val editTexts = children.filter(View::isEditText).map(View::asEditText)
        editTexts.forEach(EditText::disableFocus)
        focusedView.sendFocusEventDelayed()
        editTexts.forEach(EditText::refocusEditTextDelayed)
    }
}

private val View.isEditText
    get() = this is EditText

private val View.asEditText
    get() = this as EditText

/**
 * Marks an EditText as not focusable by setting the relevant properties, then marks it as
 * not important for accessibility.
 */
fun EditText.disableFocus() {
    with(context) {
        if (context.isAccessibilityServiceEnabled()) {
            // Runs only when an accessibility service is enabled.
            isFocusable = false
            isFocusableInTouchMode = false
            X_2.setImportantForAccessibility(this@disableFocus, View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }
    }
}

/**
 * Refocuses the EditText after 1 second.
 */
fun EditText.refocusEditTextDelayed() {
    if (context.isAccessibilityServiceEnabled()) {
        // The 1000 ms delay exceeds sendFocusEventDelayed's 250 ms default, so refocusing follows
        // the focus event.
        postDelayed({ refocusEditText(this) }, 1000)
    }
}

private fun refocusEditText(editText: EditText) {
    with(editText) {
        // Importance stays NO while touch focusability is restored and focus is cleared, then
        // switches to YES.
        X_2.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        isFocusableInTouchMode = true
        clearFocus()
        X_2.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }
}

fun View.removeAccessibilityActions() {
    X_2.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, null, null)
    X_2.setAccessibilityDelegate(
            this,
            object : a_2() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: j_2) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                    info.removeAction(AccessibilityActionCompat.ACTION_SELECT)
                    info.setClickable(false)
                }
            })
}

fun View.setImportance(importance: Int) {
    // Only NO and YES change isFocusableInTouchMode. Other values, such as AUTO, leave it as is
    // but are still applied.
    when (importance) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO -> false
        View.IMPORTANT_FOR_ACCESSIBILITY_YES -> true
        else -> null
    }?.let { isFocusableInTouchMode = it }
    importantForAccessibility = importance
}

fun View.setAccessibilityDescription(@StringRes descriptionResId: Int) {
    X_2.setStateDescription(this, resources.getString(descriptionResId))
}
