package app.preferred

import android.view.View
import androidx.core.view.isVisible
import app.image.cancelForView
import app.image.loadUrl
import app.providers.model.PreferredProviderUiModel
import app.res.dialogids.DialogLayouts
import holder.Wrapper
import providerbinding.ProviderItemBinding
import ui.recycler.binding.ViewBindingItem

/**
 * Row identity for diffing is the provider id passed to the base class, so two items for the same
 * provider count as the same row.
 */
internal data class PreferredProviderItem(
    val favoriteProductUiModel: PreferredProviderUiModel
) : ViewBindingItem<ProviderItemBinding>(favoriteProductUiModel.providerId) {

    override val layoutResId = DialogLayouts.layoutTwo

    override fun createBinding(
        view: View
    ): ProviderItemBinding = ProviderItemBinding.bind(view)

    override fun bindItem(
        binding: ProviderItemBinding, position: Int, payloads: List<Any>
    ) {
        binding.logo.loadUrl(url = favoriteProductUiModel.iconUrl)
        binding.title.text = favoriteProductUiModel.title
        binding.description.text = favoriteProductUiModel.description
        binding.checked.isVisible = favoriteProductUiModel.markedPreferred

        if (favoriteProductUiModel.markedPreferred) {
            binding.root.isClickable = false
        }
    }

    /**
     * Cancels any pending logo load so a late result cannot land on a view that has been rebound
     * to another provider.
     */
    override fun onViewRecycled(viewHolder: Wrapper<ProviderItemBinding>) {
        super.onViewRecycled(viewHolder)
        viewHolder.binding.logo.cancelForView()
    }
}
