/*
 * Displays one wallet activity entry. The view inflates its layout into itself and pads itself
 * vertically. bindItem copies the fields of a WalletActivityUI into the bound text views, shows or
 * hides the title and status views, and builds an accessibility description from the texts on
 * screen.
 */
package com.velrilia.mobility.app.wallet.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.datetime.formatDateTimeOrPlaceholder
import designres.DimenRes
import app.ext.currentLocale
import app.ext.getColorStateList2
import app.ui.binding5.StatsBinding
import app.wallet5.WalletActivityUI
import walletres.LayoutResources

class WalletActivityView(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet) {

    /**
     * View.inflate with this view as the parent attaches the layout and returns this view, so the
     * binding looks up its children inside this layout.
     */
    val binding = StatsBinding.bind(View.inflate(context, LayoutResources.view_wallet_activity, this))

    init {
        // Only the top and bottom get the item padding, and left and right are set to zero.
        val padding = resources.getDimension(DimenRes.item_padding_vertical).toInt()
        setPadding(0, padding, 0, padding)
    }

    fun bindItem(item: WalletActivityUI) {
        binding.titleView.text = item.name
        binding.titleView.visibility = if (!item.name.isBlank()) View.VISIBLE else View.GONE
        binding.statusView.text = item.text
        binding.statusView.visibility = if (item.text != null) View.VISIBLE else View.GONE
        binding.valueView.text = item.createdAt.formatDateTimeOrPlaceholder(
            binding.root.context,
            binding.root.context.currentLocale()
        )
        binding.dateView.text = item.amount
        // When amountColorAttr is null, the text color is left as it is, so any color set earlier
        // stays on this view.
        item.amountColorAttr?.let {
            binding.dateView.setTextColor(binding.dateView.context.getColorStateList2(it.toInt()))
        }
        binding.amountView.text = item.balance
        // The parts are joined in title, status, date, value order, and amountView is not
        // included. A hidden view still adds its text, so a null status gives an empty part
        // between two commas.
        binding.root.contentDescription =
            binding.titleView.text.toString() +
                ", " +
                binding.statusView.text.toString() +
                ", " +
                binding.dateView.text.toString() +
                ", " +
                binding.valueView.text.toString()
    }
}
