/*
 * A spacer cell that can carry a category and optionally forces its container's height. It is
 * identified by its id and category.
 */
package app.carousel.items

import android.view.View
import androidx.core.view.updateLayoutParams
import ui.recycler.binding.ViewBindingItem
import app.ui.binding3.CarouselSpacerBinding
import properties.Categorizable
import app.lifecycle.LayoutIds

internal class CarouselSpacerItem(
    override val category: String?,
    private val id: Long,
    private val height: Int?
) : ViewBindingItem<CarouselSpacerBinding>(), Categorizable {

    override fun getLayout() = LayoutIds.carouselSpacerItem

    override fun createBinding(view: View) = CarouselSpacerBinding.bind(view)

    override fun CarouselSpacerBinding.bindBinding(
        index: Int,
        payloads: List<Any>
    ) {
        // A null height leaves the layout's own height in place.
        height?.let { h ->
            carouselItemContainer.updateLayoutParams { height = h }
        }
        // Content is clipped to the root's outline.
        root.clipToOutline = true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as CarouselSpacerItem
        // Height is ignored, so spacers with the same id and category are equal.
        return id == other.id && category == other.category
    }


    override fun hashCode(): Int {
        // Kotlin's nullable hashCode gives 0 for a null category.
        return category.hashCode() * 31 + id.hashCode()
    }

    override fun getId(): Long {
        return id
    }
}
