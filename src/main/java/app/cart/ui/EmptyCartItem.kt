/*
 * Non-clickable list row for an empty cart. On each bind it loads the empty-cart string resource
 * and shows the spannable that createAlternatingSpannableForView builds from that string for the
 * text view.
 */
package app.cart.ui

import app.layout.LayoutRes
import app.binding.SingleTextBinding
import app.image.createAlternatingSpannableForView
import app.resources.ResourceIds
import android.view.View
import ui.recycler.binding.ViewBindingItem

class EmptyCartItem : ViewBindingItem<SingleTextBinding>() {

    override fun createBinding(view: View): SingleTextBinding {
        return SingleTextBinding.bind(view)
    }

    override fun SingleTextBinding.bindBinding(position: Int, payloads: List<Any>) {
        run {
            text.run {
                val emptyCartText = resources.getString(ResourceIds.emptyCartText)
                // Inside text.run, text is the TextView's own text property, not the binding
                // field.
                text = createAlternatingSpannableForView(this, emptyCartText)
            }

        }
    }

    override fun isClickable(): Boolean = false

    override fun getLayout(): Int = LayoutRes.emptyCart

}
