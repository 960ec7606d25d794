/*
 * Renders a two-text recycler row from a title and an optional description, with its own view type
 * and binding.
 */
package cards

import cardres.CardViewTypes
import itembinding.TwoTextBinding
import android.view.View
import ui.recycler.binding.ViewBindingItem

class TitleDescriptionListItem(
    private val title: String,
    private val description: String?
) : ViewBindingItem<TwoTextBinding>() {

    override fun getLayout() = CardViewTypes.TITLE_DESCRIPTION

    override fun createBinding(view: View) = TwoTextBinding.bind(view)

    override fun TwoTextBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        // The title goes into secondText and the description into firstText; a null description is
        // set as is.
        secondText.text = title
        firstText.text = description
    }

}
