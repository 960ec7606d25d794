/*
 * Lays out an origin field and a destination field with optional navigation, swap, filter and time
 * controls, and offers setters the host calls to fill in text, icons, listeners and accessibility
 * labels. Each setter that shows or hides the navigation, swap, filter or time control ends by
 * calling updatePadding. That keeps the container's padding in step with which edge controls are
 * visible. The private properties are renamed views from the one inflated binding, so every setter
 * works on the same views. The element click listeners also move touch-mode focusability between
 * the two fields before they forward the click.
 */
package com.velrilia.app.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.isVisible
import app.ext.getAttrColor
import app.dimens.DimenRes
import app.res.DrawableIds
import app.res.LayoutIds
import app.res4.StatusColors
import app.ui.expandTouchTarget
import app.ui3.TextInputAccessibilityDelegate
import com.google.android.material.textfield.TextInputEditText
import ui.binding.FormInputBinding

class OriginDestinationSelector(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {
    /**
     * Inflating with this as root attaches the layout to this view. The binding must exist before
     * init runs, because the init block and every view getter read through it.
     */
    val binding = FormInputBinding.bind(inflate(context, LayoutIds.originDestinationSelector, this))

    init {
        setBackgroundColor(context.getAttrColor(StatusColors.statusBackground))
        // Sets the first padding from the visibilities that the inflated layout starts with.
        updatePadding()

        // Announces the focusable input field to accessibility services once the view is shown.
        postDelayed({
            // After 200 ms, origin gets the focus event if it is focusable in touch mode, and
            // destination gets it otherwise, so one of the two fields gets the event.
            if (origin.isFocusableInTouchMode) {
                origin.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            } else {
                destination.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
        }, 200)
    }

    /**
     * Each side's padding is zeroed when a control sits on that edge, and top is always innerGap.
     * Example: with only the swap icon visible, the padding is edgePadding at start, innerGap at
     * top, 0 at end and innerGap at bottom. Showing the filter icon as well also zeroes the
     * bottom.
     */
    fun updatePadding() {
        val startPadding =
            if (ivNavigation.isVisible) 0 else resources.getDimensionPixelSize(DimenRes.edgePadding)
        val endPadding = if (ivSwap.isVisible || ivFilterType.isVisible) {
            0
        } else {
            resources.getDimensionPixelSize(DimenRes.edgePadding)
        }
        val bottomPadding = if (tvTime.isVisible || ivFilterType.isVisible) {
            0
        } else {
            resources.getDimensionPixelSize(DimenRes.innerGap)
        }
        // Relative padding, so start and end swap sides in right-to-left layouts.
        setPaddingRelative(
            startPadding,
            resources.getDimensionPixelSize(DimenRes.innerGap),
            endPadding,
            bottomPadding,
        )
    }

    /**
     * These getters read the binding on every access and hold no state of their own.
     */
    private val destination: TextInputEditText
        get() = binding.textInput

    private val ivFilterType: ImageView
        get() = binding.iconClear

    private val ivNavigation: ImageView
        get() = binding.iconStart

    private val ivSwap: ImageView
        get() = binding.iconEnd

    private val origin: TextInputEditText
        get() = binding.secondaryInput

    private val tvTime: TextView
        get() = binding.hintText

    /** States for the [setFilterState] clause. */
    enum class FilterState {
        UNSET,
        SET,
        NOT_VISIBLE,
    }

    /** Input element for the [OriginDestinationSelector]. */
    enum class InputElement {
        ORIGIN,
        DESTINATION,
    }

    /** Setups up the origin-destination filter icon with the current [filterState]. */
    fun setFilterState(filterState: FilterState, stateText: Int?, contentDescription: Int?) {
        // NOT_VISIBLE uses GONE, so the icon takes no space and updatePadding can give back the
        // end and bottom padding unless the swap or time control still covers those edges.
        ivFilterType.visibility = if (filterState == FilterState.NOT_VISIBLE) GONE else VISIBLE
        // A null description or state text leaves the value from an earlier call in place.
        if (contentDescription != null) {
            ivFilterType.contentDescription = resources.getString(contentDescription)
        }

        when (filterState) {
            FilterState.UNSET -> ivFilterType.setImageResource(DrawableIds.icFilterUnset)
            FilterState.SET -> ivFilterType.setImageResource(DrawableIds.icFilterSet)
            // A hidden icon keeps its previous image, and no drawable is loaded.
            FilterState.NOT_VISIBLE -> {}
        }

        if (stateText != null) {
            ViewCompat.setStateDescription(ivFilterType, context.getString(stateText))
        }

        updatePadding()
    }

    /** Sets up an on-click listener for the filter icon. */
    fun setFilterClickListener(a11yTypeText: String?, listener: OnClickListener) {
        ivFilterType.setOnClickListener(listener)

        // Relabels the accessibility click action and passes no command, so the view's own click
        // handling still runs. When a11yTypeText is also null, the library removes the action
        // instead of replacing it.
        ViewCompat.replaceAccessibilityAction(
            ivFilterType,
            AccessibilityActionCompat.ACTION_CLICK,
            a11yTypeText,
            null,
        )
    }

    /**
     * Configures the [inputElement] layout's accessibility delegate with the [a11yLabel] and
     * [a11yType] texts.
     */
    fun setInputAccessibility(inputElement: InputElement, a11yLabel: String?, a11yType: String) {
        // ORIGIN maps to the secondary layout and DESTINATION to the main text layout, matching
        // the origin and destination getters.
        val container =
            when (inputElement) {
                InputElement.ORIGIN -> binding.secondaryLayout
                InputElement.DESTINATION -> binding.textLayout
            }

        val delegate = TextInputAccessibilityDelegate(container, a11yLabel, a11yType)
        container.setTextInputAccessibilityDelegate(delegate)
    }

    /** Setups up the [inputElement] leading icon with the icon [res] */
    fun setElementIcon(inputElement: InputElement, res: Int?) {
        // A null res gives a null drawable, which clears the icon.
        val drawable = res?.let { ContextCompat.getDrawable(context, res) }
        val target =
            when (inputElement) {
                InputElement.ORIGIN -> origin
                InputElement.DESTINATION -> destination
            }
        // Uses the left slot, not the start slot, so the icon stays on the left in right-to-left
        // layouts, and sizes it to its intrinsic bounds.
        target.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /** Setups up the [inputElement] on-click [listener]. */
    fun setElementClickListener(inputElement: InputElement, listener: OnClickListener) {
        // Each wrapper makes its own field focusable in touch mode and the other field not, and
        // does so before forwarding the click, so the host listener already sees the new state.
        when (inputElement) {
            InputElement.ORIGIN ->
                origin.setOnClickListener { view ->
                    origin.isFocusableInTouchMode = true
                    destination.isFocusableInTouchMode = false
                    listener.onClick(view)
                }
            InputElement.DESTINATION ->
                destination.setOnClickListener { view ->
                    origin.isFocusableInTouchMode = false
                    destination.isFocusableInTouchMode = true
                    listener.onClick(view)
                }
        }
    }

    /** Sets up the [inputElement] text with the string [res]. */
    fun setElementTextRes(inputElement: InputElement, res: Int) {
        // Resolves the string resource and hands it to setElementText.
        setElementText(inputElement, context.getString(res))
    }

    /** Sets up the [inputElement] with the [text]. */
    fun setElementText(inputElement: InputElement, text: String?) {
        when (inputElement) {
            // A null text empties the field.
            InputElement.ORIGIN -> origin.setText(text)
            InputElement.DESTINATION -> destination.setText(text)
        }
    }

    /** Setups the swap icon visibility and its content description. */
    fun setSwapVisible(isVisible: Boolean, contentDescription: Int?) {
        // GONE frees the swap icon's space, so updatePadding gives back the end padding if the
        // filter icon is hidden too.
        ivSwap.visibility = if (isVisible) VISIBLE else GONE
        if (contentDescription != null) {
            ivSwap.contentDescription = resources.getString(contentDescription)
        }
        updatePadding()
    }

    fun setSwapClickListener(a11yLabel: String?, listener: OnClickListener) {
        ivSwap.setOnClickListener(listener)
        ivSwap.expandTouchTarget()

        // Same relabelling as the filter icon: a null a11yLabel removes the accessibility click
        // action.
        ViewCompat.replaceAccessibilityAction(
            ivSwap,
            AccessibilityActionCompat.ACTION_CLICK,
            a11yLabel,
            null,
        )
    }

    fun setTimeClickListener(a11yLabel: String?, listener: OnClickListener) {
        tvTime.setOnClickListener(listener)

        ViewCompat.replaceAccessibilityAction(
            tvTime,
            AccessibilityActionCompat.ACTION_CLICK,
            a11yLabel,
            null,
        )
    }

    fun setNavIconEnabled(enabled: Boolean) {
        // Hiding the icon gives the start side its edge padding back.
        ivNavigation.visibility = if (enabled) VISIBLE else GONE
        updatePadding()
    }

    fun setNavIconOnClickListener(listener: OnClickListener) {
        ivNavigation.setOnClickListener(listener)
    }

    fun setTimeSectionEnabled(enabled: Boolean) {
        // Hiding the time text gives back the bottom gap unless the filter icon is still visible.
        tvTime.visibility = if (enabled) VISIBLE else GONE
        updatePadding()
    }

    fun setTimeSectionText(text: String?) {
        // Writes the same view as tvTime, and visibility is left to setTimeSectionEnabled.
        binding.hintText.text = text
    }
}
