/*
 * Renders one Stop as a clickable list row showing its name, an accessibility description and a
 * status-tinted second icon. On the first row the third icon is hidden, and on the last row the
 * first icon is hidden. createItems derives those first and last flags from list positions. Clicks
 * push the row's stop into a relay that all items share. Item equality depends only on the stop.
 */
package app.routedirection

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.jakewharton.rxrelay2.Relay
import app.binding4.IconRowBinding
import display.buildAlertText
import app.ext.resolveColor
import ui.recycler.binding.ViewBindingItem
import app.resources.ResourceIds
import app.res4.StatusColors
import app.transit2.Stop
import dk.velrilia.projects.dart.R

/**
 * Displays a [Stop] as a list row.
 */
class StopItem(
    private val stop: Stop,
    private val onClickRelay: Relay<Stop>,
    private val isFirst: Boolean,
    private val isLast: Boolean
) :
    ViewBindingItem<IconRowBinding>() {

    override fun createBinding(view: View) = IconRowBinding.bind(view)

    override fun IconRowBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        val binding = this
        // The listener is set again on every bind, so a recycled view always reports the stop it
        // currently shows.
        binding.root.setOnClickListener { handleStopClick() }

        // Label the root view's click action for accessibility services.
        val contentDescription = binding.root.resources.getString(ResourceIds.stopDescription)
        // This replaces the spoken label of the click action. The null command leaves the actual
        // click handling to the listener above.
        ViewCompat.replaceAccessibilityAction(
            binding.root,
            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
            contentDescription,
            null
        )

        binding.labelText.text = stop.name
        binding.labelText.contentDescription = buildAlertText(stop, binding.root.resources)
        binding.secondIcon.imageTintList =
            ColorStateList.valueOf(binding.root.resolveColor(StatusColors.ICON_TINT))

        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned.
        if (isFirst) {
            binding.thirdIcon.visibility = View.INVISIBLE
        } else {
            binding.thirdIcon.visibility = View.VISIBLE
        }

        if (isLast) {
            binding.firstIcon.visibility = View.INVISIBLE
        } else {
            binding.firstIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Passes the clicked stop to [onClickRelay].
     */
    private fun handleStopClick() {
        onClickRelay.accept(stop)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so subclasses never equal a StopItem.
        if (other == null || javaClass != other.javaClass) return false

        other as StopItem

        // Only stop is compared. The relay and the first and last flags are ignored, matching
        // hashCode.
        if (stop != other.stop) return false

        return true
    }

    override fun hashCode(): Int {
        return stop.hashCode()
    }

    override fun getLayout() = R.layout.stop_item

    companion object StopItemFactory {
        /**
         * Creates a list of Stop items from a supplied [List] of Stop.
         */
        fun createItems(
            stops: List<Stop>,
            onClickRelay: Relay<Stop>
        ): List<StopItem> {
            // An empty list gives -1 and produces no items. With three stops, index 0 is first and
            // index 2 is last. A single stop is both first and last.
            val lastIndex = stops.size -1

            return stops.mapIndexed { index, stop ->
                StopItem(
                    stop = stop,
                    onClickRelay = onClickRelay,
                    isFirst = index == 0,
                    isLast = index == lastIndex
                )
            }
        }
    }
}
