/*
 * Binds one wallet item into a recycled progress-section row: a logo, two fixed text rows, two
 * optional rows and a colored time label. Because the same view is reused for different items,
 * every field is set on both branches: views are hidden and cleared when data is absent, and the
 * original time color comes back when no color attribute is given.
 */
package app.listing

import android.view.View
import app.ext.getAttrColor
import app.image.getTintedDrawable
import app.image.loadUrl
import app.loading.BindingViewHolder
import app.wallet.databinding.ProgressSectionBinding
import app.wallet.items.WalletItemModel

class PassViewHolder(
    binding: ProgressSectionBinding
) : BindingViewHolder<WalletItemModel, ProgressSectionBinding>(binding) {

    /**
     * Captured once from the inflated layout, before any bind changes it, so later binds can
     * restore the original color state list.
     */
    private val defaultTimeColors = binding.timeText.textColors

    override fun bindItem(item: WalletItemModel, binding: ProgressSectionBinding) {
        // Logo
        if (item.logo != null) {
            binding.logo.visibility = View.VISIBLE
            binding.logo.loadUrl(
                item.logo,
                binding.logo.context.getTintedDrawable(R.drawable.logo_placeholder)
            )
        } else {
            // Cleared as well as hidden so a recycled row does not keep the previous item's logo.
            binding.logo.visibility = View.GONE
            binding.logo.setImageDrawable(null)
        }

        // Rows
        binding.row1.text = item.row1
        binding.row2.text = item.row2
        // Optional third and fourth rows
        binding.extra1.visibility = if (item.row3 != null) View.VISIBLE else View.GONE
        binding.extra1.text = item.row3
        binding.extra2.visibility = if (item.row4 != null) View.VISIBLE else View.GONE
        binding.extra2.text = item.row4

        // Time
        val timeColorAttr = item.timeColorAttr
        // When timeColorAttr is null, the text color is reset to the layout's default color.
        if (timeColorAttr != null) {
            binding.timeText.setTextColor(
                binding.root.context.getAttrColor(
                    timeColorAttr
                )
            )
        } else {
            binding.timeText.setTextColor(defaultTimeColors)
        }
        binding.timeText.text = item.timeText
    }
}
