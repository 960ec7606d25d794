/*
 * Groupie list item for one preferred-provider choice, built with the provider id and showing a
 * logo loaded from a URL, a title, a description and a check mark when the provider is marked
 * preferred. Binding fills the view from the UI model, and unbinding cancels the logo's pending
 * image load.
 */
package app.preferred

import android.view.View
import androidx.core.view.isVisible
import app.image.cancelForView
import app.image.loadUrl
import app.providers.model.PreferredProviderUiModel
import app.res.dialogids.DialogLayouts
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import providerbinding.ProviderItemBinding
import ui.recycler.binding.ViewBindingItem

internal data class PreferredProviderItem(
    val favoriteProductUiModel: PreferredProviderUiModel
) : ViewBindingItem<ProviderItemBinding>(favoriteProductUiModel.providerId) {

    override fun getLayout() = DialogLayouts.layoutTwo

    override fun createBinding(
        view: View
    ): ProviderItemBinding = ProviderItemBinding.bind(view)

    /**
     * Routes the base class's bind to bindItem with the same binding, position and payloads;
     * position and payloads are not used there.
     */
    override fun ProviderItemBinding.bindBinding(position: Int, payloads: List<Any>) = bindItem(this, position, payloads)

    fun bindItem(
        binding: ProviderItemBinding, position: Int, payloads: List<Any>
    ) {
        binding.logo.loadUrl(imageUrl = favoriteProductUiModel.iconUrl)
        binding.title.text = favoriteProductUiModel.title
        binding.description.text = favoriteProductUiModel.description
        binding.checked.isVisible = favoriteProductUiModel.markedPreferred

        // A preferred row is made non-clickable; for other rows the clickable flag is left as it
        // already is.
        if (favoriteProductUiModel.markedPreferred) {
            binding.root.isClickable = false
        }
    }

    override fun unbind(viewHolder: Wrapper<ProviderItemBinding>) {
        super.unbind(viewHolder)
        viewHolder.binding.logo.cancelForView()
    }
}
