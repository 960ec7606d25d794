/*
 * A header chip in a horizontal strip that shows one category in title case and remembers whether
 * it is the checked one. Outside code sets the flag through setChecked, for example
 * CarouselWithHeadersItem.updateSelection. Binding reads the flag to choose the selected text
 * state, the background and the accessibility actions. When it is the only header (totalItemCount
 * 1 or less), it uses a plain secondary text color and has no background.
 */
package app.carousel.items

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import ui.recycler.binding.ViewBindingItem
import app.ui.binding3.CarouselHeaderBinding
import app.ext.removeAccessibilityActions
import app.ext.resolveColor
import app.ext.setAccessibilityActions
import app.ext.toTitleCase
import palette.ColorIds
import properties.Categorizable
import drawables.DrawableIds
import app.lifecycle.LayoutIds
import app.payment3.Switchable
import app.res4.StatusColors

internal class CarouselHeaderItem(
    private val totalItemCount: Int,
    override val category: String,
    private val headerId: Int,
    private val tag: String
) : ViewBindingItem<CarouselHeaderBinding>(),
    Categorizable,
    Switchable<String> {

    private var selected = false

    override fun getLayout() = LayoutIds.carouselHeaderItem

    override fun createBinding(view: View) = CarouselHeaderBinding.bind(view)

    override fun CarouselHeaderBinding.bindBinding(
        index: Int,
        payloads: List<Any>
    ) {
        textView.text = category.toTitleCase()
        // With more than one header, the text view's selected state picks the color from a state
        // list, so the checked header stands out; with a single header, a fixed secondary color is
        // used and isSelected is never touched.
        val headerTextColor = when {
            totalItemCount > 1 -> {
                textView.isSelected = isChecked()
                textView.context.getColorStateList(ColorIds.headerTextColors)
            }
            else -> ColorStateList.valueOf(root.resolveColor(StatusColors.secondaryText))
        }
        textView.setTextColor(headerTextColor)
        val headerDrawable = ContextCompat.getDrawable(textView.context, DrawableIds.headerBackground)
        // The background is only shown when there is a choice between headers; totalItemCount 1
        // gives no background.
        textView.background = if (totalItemCount > 1) headerDrawable else null

        // The checked header has its accessibility actions removed, while every unchecked header
        // has them set.
        if (isChecked()) {
            root.removeAccessibilityActions()
        } else {
            root.setAccessibilityActions()
        }
    }

    override fun setChecked(isChecked: Boolean) {
        selected = isChecked
    }

    override fun isChecked() = selected

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CarouselHeaderItem
        // Only headerId and category count, so a rebuilt header with the same index and category
        // equals the old one even if totalItemCount or the checked state differ.
        return headerId == other.headerId && category == other.category
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals, so equal headers have equal hashes.
        return category.hashCode() * 31 + headerId
    }

    override fun getId(): Long {
        // The id is the header's position index, as assigned by its creator.
        return headerId.toLong()
    }

    private companion object {
        private const val TAG = "CarouselHeaderItem"
    }
}
