package app.ui3

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import app.ext.getString3
import ui.binding.SwitchBoxBinding

/**
 * Switch box composite with a title and description, plus an optional content view provided by the
 * caller.
 */
class SwitchBox : LinearLayout {
    sealed interface SwitchState {
        data object NotVisible : SwitchState
        data class Visible(val isChecked: Boolean) : SwitchState
    }

    private var onCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    private val binding: SwitchBoxBinding

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Inflate layout.
        val inflater = LayoutInflater.from(context)
        orientation = VERTICAL
        binding = SwitchBoxBinding.inflate(inflater, this)
    }

    fun addContentView(contentView: View) {
        binding.boxSwitchContent.addView(contentView)
    }

    fun clearContentViews() {
        binding.boxSwitchContent.removeAllViews()
    }

    fun bind(
        title: String,
        description: String?,
        a11yHintResId: Int?,
        a11yClickActionResId: Int?,
        switchState: SwitchState,
        checkedChangeListener: CompoundButton.OnCheckedChangeListener
    ) {
        // Title
        binding.boxSwitchTitle.text = title
        // Description
        if (description != null) {
            binding.boxSwitchDescription.text = description
            binding.boxSwitchDescription.visibility = VISIBLE
        } else {
            binding.boxSwitchDescription.visibility = GONE
        }
        // Switch
        when (switchState) {
            SwitchState.NotVisible -> {
                binding.boxSwitchSwitch.visibility = GONE
            }

            is SwitchState.Visible -> {
                binding.boxSwitchSwitch.visibility = VISIBLE
                // Update the checked state without notifying the previous listener.
                setChecked(switchState.isChecked)
                // The state was already set by the line above, so CompoundButton sees no change
                // and calls no listener.
                binding.boxSwitchSwitch.isChecked = switchState.isChecked
            }
        }
        // Stored so setChecked can detach it and put it back.
        onCheckedChangeListener = checkedChangeListener
        binding.boxSwitchSwitch.setOnCheckedChangeListener(onCheckedChangeListener)

        // Switch box / container on click listener.
        binding.root.setOnClickListener { root: View ->
            binding.boxSwitchSwitch.performClick()
        }
        // Switch box / container accessibility description: title, description and the optional
        // hint, one per line.
        val preparedCustomHint = a11yHintResId?.let { resId ->
            binding.getString3(resId)
        }
        val title = binding.boxSwitchTitle.text
        val description = binding.boxSwitchDescription.text
        val contentDescription = if (preparedCustomHint != null) {
            "$title\n$description\n$preparedCustomHint"
        } else "$title\n$description"
        binding.switchContentContainer.contentDescription = contentDescription

        // Switch box / container accessibility delegate.
        val isVisible = switchState is SwitchState.Visible
        if (isVisible) {
            // Override the class name, to make the switch content container checkable.
            binding.switchContentContainer.accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.className = Switch::class.java.name
                    info.isCheckable = true
                    // Read when the node is built, so the node reports the switch's current state,
                    // not the one at bind time.
                    info.isChecked = binding.boxSwitchSwitch.isChecked
                }
            }
        }
        // Only clickable while the switch is shown.
        isClickable = isVisible
        // If we have a custom click action label, use it for the click action.
        if (a11yClickActionResId != null) {
            // Replaces only the label of this action; no custom command is passed.
            ViewCompat.replaceAccessibilityAction(
                this,
                AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                resources.getString(a11yClickActionResId),
                null
            )
        }
    }

    /**
     * The defaults come from the SwitchBox's own padding, not the container's, so omitted sides
     * copy the outer view's values.
     */
    fun setContentPadding(
        left: Int = paddingLeft,
        top: Int = paddingTop,
        right: Int = paddingRight,
        bottom: Int = paddingBottom
    ) = binding.switchContentContainer.setPadding(left, top, right, bottom)

    /**
     * Allows to set the selected/checked state of the switch and specify whether to just update
     * the UI or to change the state and dispatch the state changed event.
     *
     * @param isSelected selected/checked state of the switch
     * @param triggerListener whether the checked change listener gets notified
     */
    fun setChecked(
        isSelected: Boolean,
        triggerListener: Boolean = false
    ) {
        if (triggerListener) {
            // CompoundButton notifies the listener only if this actually changes the state.
            binding.boxSwitchSwitch.isChecked = isSelected
        } else {
            // Detach the listener while changing the state so it doesn't get fired.
            val currentOnCheckedChangeListener = onCheckedChangeListener
            // Detached, then restored from the stored field. The listener is restored even if it
            // was null.
            binding.boxSwitchSwitch.setOnCheckedChangeListener(null)

            binding.boxSwitchSwitch.isChecked = isSelected

            binding.boxSwitchSwitch.setOnCheckedChangeListener(currentOnCheckedChangeListener)
        }
    }
}
