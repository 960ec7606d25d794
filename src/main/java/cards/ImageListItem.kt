/*
 * Renders one image row in a recycler list: it reports the image view type, binds the view with
 * ImageBinding and loads imageUrl.
 */
package cards

import cardres.CardViewTypes
import itembinding.ImageBinding
import android.view.View
import app.image.loadUrl
import ui.recycler.binding.ViewBindingItem

class ImageListItem(
    private val imageUrl: String?
) : ViewBindingItem<ImageBinding>() {

    override fun getLayout() = CardViewTypes.IMAGE

    override fun createBinding(view: View) = ImageBinding.bind(view)

    override fun ImageBinding.bindBinding(
        position: Int,
        payloads: List<Any>
    ) {
        // Runs on every bind, payloads ignored, so a rebind loads the URL again.
        imageView.loadUrl(imageUrl)
    }
}
