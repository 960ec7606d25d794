/*
 * Binds one Event into a CardItemBinding card: the title goes to subtitleText, the day range to
 * titleText, a thumbnail is loaded and an icon shows when products are for sale. The companion
 * create inflates the card and fixes its content width before the holder exists, so bindItem never
 * resizes.
 */
package app.events.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.binding2.CardItemBinding
import app.image.loadUrl
import app.loading.BindingViewHolder
import app.resources.ResourceIds
import event.model.Event

internal class EventViewHolder(binding: CardItemBinding) : BindingViewHolder<Event, CardItemBinding>(binding) {
    override fun bindItem(item: Event, binding: CardItemBinding) {
        val title = item.title
        binding.subtitleText.text = title
        binding.titleText.text = item.formatEventDayRange(binding.root.context, false)
        binding.thumbnailImage.loadUrl(item.thumbnailImageUrl)

        val hasPassesForSale = item.hasProductsForSale
        binding.iconImage.isVisible = hasPassesForSale

        // Spoken description: the title, the accessibility date range, then the for-sale note if
        // any, each on its own line.
        val a11yText = mutableListOf(title, item.formatEventDayRange(binding.root.context, forA11y = true))
        if (hasPassesForSale) {
            a11yText.add(binding.root.context.getString(ResourceIds.products_for_sale_accessibility))
        }

        binding.root.contentDescription = a11yText.joinToString("\n")
    }

    companion object {
        fun create(
            parent: ViewGroup,
            rvWidthPx: Int,
            itemsHorizontallyDisplayedCount: Int,
            horizontalSpacing: Int
        ): EventViewHolder {
            val binding = CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val contentLayout = binding.contentLayout
            // Size each card so the requested number of items fits the list's width.
            val layoutParams = contentLayout.layoutParams as ViewGroup.LayoutParams
            // Integer division: 1000 px width, 40 spacing and 3 items give 960 / 3 = 320 px per
            // card; a count of 0 throws ArithmeticException.
            layoutParams.width = (rvWidthPx - horizontalSpacing) / itemsHorizontallyDisplayedCount
            contentLayout.layoutParams = layoutParams

            return EventViewHolder(binding)
        }
    }
}
