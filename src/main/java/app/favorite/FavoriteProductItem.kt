package app.favorite

import android.view.View
import feedbinding.HeartItemBinding
import app.favorite2.FavoriteProductUiModel
import app.image.cancelForView
import app.image.loadImage
import app.res.ids.StyleIds
import com.velrilia.app.base.ui.widget.CheckableImageView
import ui.recycler.binding.ViewBindingItem
import ui.recycler.viewholder.Wrapper

class FavoriteProductItem(
    val favoriteProductUiModel: FavoriteProductUiModel,
    private val onFavoriteToggledListener: (FavoriteProductUiModel, Boolean) -> Unit
) : ViewBindingItem<HeartItemBinding>(favoriteProductUiModel.id) {

    override val viewType: Int
        get() = StyleIds.styleDialog

    override fun createBinding(view: View): HeartItemBinding =
        HeartItemBinding.bind(view)

    override fun HeartItemBinding.bindItem(position: Int, payloads: List<Any>) {
        logo.loadImage(favoriteProductUiModel.iconUrl)
        subtitleText.text = favoriteProductUiModel.title
        titleText.text = favoriteProductUiModel.description
        heartButton.isChecked = favoriteProductUiModel.isMarkedFavorite
        // The listener is reassigned on every bind, so a recycled view reports toggles for the
        // item it now shows.
        heartButton.onCheckToggledListener =
            CheckableImageView.OnCheckClickedListener { view, shouldMarkChecked ->
                onFavoriteToggledListener.invoke(favoriteProductUiModel, shouldMarkChecked)
            }
    }

    override fun onViewRecycled(viewHolder: Wrapper<HeartItemBinding>) {
        super.onViewRecycled(viewHolder)
        // Cancels any pending logo load so a late image cannot land on a view that now shows
        // another item.
        viewHolder.binding.logo.cancelForView()
    }
}
