package app.ui3

import android.view.View
import android.widget.Button
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import com.google.android.material.textfield.TextInputLayout

class TextInputAccessibilityDelegate(
    textInputLayout: TextInputLayout,
    private val a11yContentDescription: String?,
    private val a11yClickAction: String
) : TextInputLayout.AccessibilityDelegate(textInputLayout) {

    /**
     * AccessibilityDelegateCompat callback method that gets called when the info of this View is being
     * populated. We are overriding this method to add our own custom info in the node.
     */
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        // Runs first so the changes below override what the base delegate puts in the node.
        super.onInitializeAccessibilityNodeInfo(host, info)

        // Present the input as a button.
        info.className = Button::class.java.name

        // Use the given content description followed by the input's current value, when available,
        // otherwise only the input's current value.
        val text = a11yContentDescription?.let {
            "$it: ${info.getText()}"
        } ?: "${info.getText()}"

        // With "Amount" and text "12" the result is "Amount: 12"; with no description it is just
        // "12".
        info.setContentDescription(text)

        // Change it to look more like a button.
        info.addAction(
            AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, a11yClickAction)
        )
        // These two calls keep screen readers from offering long-press or text-selection actions
        // on an input presented as a button.
        info.setLongClickable(false)
        info.removeAction(AccessibilityActionCompat.ACTION_SET_SELECTION)
    }
}
