/*
 * Shows a tinted, padded info box whose layout is inflated from InfoBoxViewBinding directly into
 * this ConstraintLayout. Setting description renders either HTML with clickable links or plain
 * text, and hides the whole box when the result is blank. icon and iconTint update the icon view,
 * and infoStyle picks the background tint. A click listener shows or hides the action indicator,
 * and accessibility reports the box as a button once it is clickable.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.velrilia.app.base.R
import androidx.core.text.HtmlCompat
import databinding.InfoBoxViewBinding

/**
 * Info box displaying text [description] with an [icon].
 *
 * Linkification is supported if [description] specified as [Description.HtmlContent].
 */
open class InfoBoxView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Passing this as the parent attaches the inflated views straight to this box.
     */
    private val binding = InfoBoxViewBinding.inflate(LayoutInflater.from(context), this)

    var description: Description? = null
        set(value) {
            field = value
            when (value) {
                is Description.HtmlContent -> {
                    binding.description.text = HtmlCompat.fromHtml(value.content, 63)
                    binding.description.movementMethod = LinkMovementMethod.getInstance()
                }
                is Description.Text -> binding.description.text = value.content
                null -> binding.description.text = null
            }

            // Hides the box for null, empty or whitespace-only text, e.g. Text("  ") or HTML that
            // renders to nothing, and shows it again on the next non-blank value.
            visibility = if (binding.description.text.isNullOrBlank()) GONE else VISIBLE
        }

    var icon: Int? = null
        set(value) {
            field = value
            if (value != null) {
                binding.icon.setImageResource(value)
            } else {
                binding.icon.setImageDrawable(null)
            }
        }

    /**
     * Holds a color resource id that context.getColor resolves; null removes the tint.
     */
    @ColorRes
    var iconTint: Int? = null
        set(value) {
            field = value
            if (value != null) {
                binding.icon.imageTintList = ColorStateList.valueOf(context.getColor(value))
            } else {
                binding.icon.imageTintList = null
            }
        }

    var infoStyle: InfoStyle = InfoStyle.INFO
        set(value) {
            field = value

            // Each style maps to one color resource, and its tint replaces the initial one from
            // init.
            val color = when (value) {
                InfoStyle.INFO -> context.getColor(R.color.info)
                InfoStyle.WARNING -> context.getColor(R.color.warning)
                InfoStyle.ALERT -> context.getColor(R.color.alert)
            }

            backgroundTintList = ColorStateList.valueOf(color)
        }

    init {
        setBackgroundResource(R.drawable.infoBoxBackground)
        // Clips the children to the outline of the background drawable set above.
        clipToOutline = true
        // Matches the INFO default of infoStyle, whose setter does not run for the initial value.
        backgroundTintList = ColorStateList.valueOf(context.getColor(R.color.info))

        val horizontal = context.resources.getDimensionPixelSize(R.dimen.horizontalPadding)
        val vertical = context.resources.getDimensionPixelSize(R.dimen.verticalPadding)
        setPadding(horizontal, vertical, horizontal, vertical)

        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)

        // announce the node as a button if this view is clickable
        if (info.isClickable) {
            info.className = Button::class.java.name
        }
    }

    override fun setOnClickListener(action: OnClickListener?) {
        // The indicator reflects only whether a listener is present; null hides it.
        binding.ivAction.visibility = if (action == null) GONE else VISIBLE
        super.setOnClickListener(action)
    }

    sealed class Description {
        data class Text(val content: String) : Description()
        data class HtmlContent(val content: String) : Description()
    }

    enum class InfoStyle {
        INFO,
        WARNING,
        ALERT
    }
}
