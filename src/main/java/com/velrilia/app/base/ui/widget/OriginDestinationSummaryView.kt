/*
 * Shows an origin-to-destination title with one action button on a status-colored background. For
 * accessibility, the whole view acts as that button.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import app.ext.getAttrColor
import app.res.LayoutIds
import app.res4.StatusColors
import ui.binding.ButtonTextBinding

/** View for adding "modify" option to the "origin and destination" summary. */
class OriginDestinationSummaryView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    val binding = ButtonTextBinding.bind(inflate(context, LayoutIds.buttonWithText, this))

    init {
        setBackgroundColor(context.getAttrColor(StatusColors.statusBackground))
    }

    fun currentTitle(): String {
        return binding.titleText.text.toString()
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        // Reporting the Button class lets accessibility services announce the whole view as a
        // button.
        info?.className = Button::class.java.name
    }

    fun setModifyText(textResId: Int) {
        val modifyText = resources.getString(textResId)
        binding.actionButton.setText(modifyText)

        // The accessibility click on this view is labelled with the modify text and forwards to
        // the action button, so the button's click listener runs as if the button were tapped.
        ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, modifyText) { _, _
            ->
            binding.actionButton.performClick()
        }
    }

    fun setOnModifyClickListener(l: OnClickListener) {
        binding.actionButton.setOnClickListener(l)
    }

    fun setRoute(origin: String, destination: String, a11yLabel: String) {
        // The arrow joins both names, so A and B give "A → B", which currentTitle then returns.
        // a11yLabel is what gets read aloud for the binding root instead of the title.
        binding.titleText.text = "$origin → $destination"
        binding.root.contentDescription = a11yLabel
    }
}
