/*
 * Renders one favorite product as a Groupie list row and reports heart toggles back to the caller.
 * The item's id is the model's id. bindBinding fills the thumbnail, the texts and the heart state
 * from the model. The toggle listener passes the same model and the requested checked value to
 * onFavoriteToggledListener. unbind cancels the image request tied to the thumbnail view when the
 * holder is released.
 */
package app.favorite

import android.view.View
import feedbinding.HeartItemBinding
import app.favorite2.FavoriteProductUiModel
import app.image.cancelForView
import app.image.loadUrl
import app.res.ids.StyleIds
import com.velrilia.app.base.ui.widget.CheckableImageView
import ui.recycler.binding.ViewBindingItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

class FavoriteProductItem(
    val favoriteProductUiModel: FavoriteProductUiModel,
    private val onFavoriteToggledListener: (FavoriteProductUiModel, Boolean) -> Unit
) : ViewBindingItem<HeartItemBinding>(favoriteProductUiModel.id) {

    override fun getLayout(): Int = StyleIds.styleDialog

    override fun createBinding(view: View): HeartItemBinding =
        HeartItemBinding.bind(view)

    /**
     * Each bind reads every field from the stored model. The item never changes the model itself,
     * so a new favorite state reaches the row only when the caller supplies a new item.
     */
    override fun HeartItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        thumbnailImage.loadUrl(favoriteProductUiModel.iconUrl)
        titleText.text = favoriteProductUiModel.title
        subtitleText.text = favoriteProductUiModel.description
        heartButton.isChecked = favoriteProductUiModel.isMarkedFavorite
        // shouldMarkChecked is the state the user asked for. It is forwarded as is, and the row's
        // model is not updated here.
        heartButton.setOnCheckToggledListener { view, shouldMarkChecked ->
                onFavoriteToggledListener.invoke(favoriteProductUiModel, shouldMarkChecked)
            }
    }

    override fun unbind(viewHolder: GroupieViewHolder<HeartItemBinding>) {
        super.unbind(viewHolder)
        // super.unbind runs first, then the image request for the thumbnail view is cancelled.
        viewHolder.binding.thumbnailImage.cancelForView()
    }
}
