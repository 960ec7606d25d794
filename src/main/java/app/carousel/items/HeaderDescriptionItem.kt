/*
 * Binds a header-and-description row in a recycler list and clips the root to its outline. Its
 * equality and hash depend on id and category alone.
 */
package app.carousel.items

import properties.Categorizable
import app.lifecycle.LayoutIds
import app.image.createAlternatingSpannableForView
import bindings.HeaderDescriptionBinding
import android.view.View
import ui.recycler.binding.ViewBindingItem

class HeaderDescriptionItem(
    override val category: String?,
    private val id: Long,
    val header: String,
    val description: String
) : ViewBindingItem<HeaderDescriptionBinding>(), Categorizable {

    override fun getId(): Long = id

    override fun getLayout(): Int = LayoutIds.headerDescription

    override fun createBinding(view: View) = HeaderDescriptionBinding.bind(view)

    override fun HeaderDescriptionBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        // The this@HeaderDescriptionItem qualifier is needed because inside the binding receiver,
        // header and description name the binding's views.
        binding.header.text = createAlternatingSpannableForView(binding.root, this@HeaderDescriptionItem.header)
        binding.description.text = this@HeaderDescriptionItem.description

        binding.root.clipToOutline = true
    }

    // Items are equal by id and category only; header and description are ignored
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as HeaderDescriptionItem

        // A null category equals only another null category. A non-null category is compared with
        // String.equals.
        return if (id != other.id) false
        else category?.equals(other.category) ?: (other.category == null)
    }

    override fun hashCode(): Int {
        var result = category?.hashCode() ?: 0
        // Folds the 64-bit id into 32 bits by xoring its high and low halves, as Long.hashCode
        // does. Items that are equal therefore share a hash.
        result = 31 * result + (id xor (id ushr 32)).toInt()
        return result
    }
}
