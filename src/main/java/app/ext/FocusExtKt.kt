/*
 * Tunes what accessibility services see on views: it relabels or strips click and select actions,
 * sets importance and state descriptions, and shifts focus among EditTexts. The public focus
 * helpers act only when isAccessibilityServiceEnabled reports true. refocusEditTexts runs the
 * sequence: it makes its direct EditText children unfocusable and has the chosen view send a focus
 * event after 250 ms. After 1000 ms it clears each EditText's focus and makes it focusable in
 * touch mode and important again. The delegates set by setAccessibilityActions and
 * removeAccessibilityActions replace whatever delegate the view had, so the later call wins.
 */
package app.ext

import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.children
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.annotation.StringRes

/**
 * Replaces the view's click action with one labelled by the string [hintResId].
 */
fun View.setAccessibilityActionLabel(@StringRes hintResId: Int, command: AccessibilityViewCommand? = null) {
    ViewCompat.replaceAccessibilityAction(
            this,
            AccessibilityActionCompat.ACTION_CLICK,
            resources.getString(hintResId),
            command
    )
}

/**
 * Each label is applied only when it is non-null; a null label leaves that action as it was.
 */
fun View.setAccessibilityActions(clickActionLabel: String? = null, selectActionLabel: String? = null) {
    clickActionLabel?.let { ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, it, null) }
    selectActionLabel?.let { ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_SELECT, it, null) }
    // Runs on every node-info build, adding CLICK and SELECT and marking the node clickable, even
    // when neither label was given.
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.addAction(AccessibilityActionCompat.ACTION_CLICK)
            info.addAction(AccessibilityActionCompat.ACTION_SELECT)
            info.setClickable(true)
        }
    })
}

fun ViewGroup.refocusEditTexts(focusedView: View) {
    if (context.isAccessibilityServiceEnabled()) {
        // Only direct children are scanned, and the sequence is lazy, so each forEach below walks
        // the children again.
        val editTexts = children.filter(View::isEditText).map(View::asEditText)
        editTexts.forEach(EditText::disableFocus)
        // The focus event fires at 250 ms while the EditTexts are still unfocusable; they are
        // restored at 1000 ms.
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
        // The check is repeated so that direct callers also get a no-op when no service is
        // running.
        if (context.isAccessibilityServiceEnabled()) {
            isFocusable = false
            isFocusableInTouchMode = false
            ViewCompat.setImportantForAccessibility(this@disableFocus, View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        }
    }
}

/**
 * Refocuses the EditText after 1 second.
 */
fun EditText.refocusEditTextDelayed() {
    if (context.isAccessibilityServiceEnabled()) {
        postDelayed({ refocusEditText(this) }, 1000)
    }
}

private fun refocusEditText(editText: EditText) {
    with(editText) {
        // Focus is cleared while the view is hidden from accessibility, and only then is it made
        // important again.
        ViewCompat.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO)
        isFocusableInTouchMode = true
        clearFocus()
        ViewCompat.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_YES)
    }
}

fun View.removeAccessibilityActions() {
    // With both label and command null, the click action is removed rather than relabelled.
    ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, null, null)
    ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                // Strips CLICK and SELECT and reports the node as not clickable on every node-info
                // build.
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                    info.removeAction(AccessibilityActionCompat.ACTION_SELECT)
                    info.setClickable(false)
                }
            })
}

/**
 * Example: NO sets isFocusableInTouchMode to false and YES sets it to true, while AUTO or
 * NO_HIDE_DESCENDANTS leave it unchanged before the importance is stored.
 */
fun View.setImportance(importance: Int) {
    when (importance) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO -> false
        View.IMPORTANT_FOR_ACCESSIBILITY_YES -> true
        else -> null
    }?.let { isFocusableInTouchMode = it }
    importantForAccessibility = importance
}

fun View.setAccessibilityDescription(@StringRes descriptionResId: Int) {
    ViewCompat.setStateDescription(this, resources.getString(descriptionResId))
}
