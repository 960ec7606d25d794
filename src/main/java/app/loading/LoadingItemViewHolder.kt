/*
 * Renders the loading row, showing the progress bar while loading and the retry label on error,
 * never both.
 */
package app.loading

import androidx.core.view.isVisible
import app.loading.binding.LoadingItemBinding as LoadingBinding

class LoadingItemViewHolder(binding: LoadingBinding) :
    BindingViewHolder<LoadingItemModel, LoadingBinding>(binding) {

    override fun bindItem(item: LoadingItemModel, binding: LoadingBinding) {
        binding.progressBar.isVisible = item.isError.not()
        binding.lblLoadingRetry.isVisible = item.isError
    }
}
