/*
 * Groupie list row that, on every bind, maps its ticket or wallet card to a WalletItemModel and
 * writes it into the progress-section views. The logo is loaded from a URL with a tinted
 * placeholder, and its pending load is cancelled on unbind. The row id comes from the ticket or
 * card id.
 */
package app.wallet.items

import androidx.core.content.ContextCompat
import app.design.AppColors
import app.design.Attr
import app.wallet.ViewTypes
import app.wallet.databinding.ProgressSectionBinding
import com.xwray.groupie.viewbinding.GroupieViewHolder
import ui.recycler.binding.ViewBindingItem
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ext.getAttrColor
import app.ext.resolveColor
import app.image.cancelForView
import app.image.loadUrl

data class WalletListItem(
    val walletItemType: WalletItemType,
) : ViewBindingItem<ProgressSectionBinding>() {

    fun bindContent(binding: ProgressSectionBinding) {
        val itemModel = when (walletItemType) {
            is WalletItemType.Ticket -> walletItemType.ticket.toItemModel(
                walletItemType.serverTime,
                binding.root.context,
            )
            is WalletItemType.Wallet -> walletItemType.wallet.toListItem()
        }
        if (itemModel.logo != null) {
            binding.logo.isVisible = true
            // Mutating before tinting keeps the tint off the shared placeholder drawable; the
            // non-null assertion throws if the resource cannot be loaded.
            val placeholder =
                ContextCompat.getDrawable(binding.root.context, AppColors.logoPlaceholder)!!.mutate()
                    .apply { setTint(binding.root.resolveColor(Attr.iconTint)) }
            binding.logo.loadUrl(itemModel.logo, defaultDrawable = placeholder)
        } else {
            binding.logo.isVisible = false
            // Clearing the image stops a recycled row from showing a previous logo.
            binding.logo.setImageDrawable(null)
        }

        binding.row1.text = itemModel.row1
        binding.row2.text = itemModel.row2
        binding.extra1.isGone = itemModel.row3 == null
        binding.extra1.text = itemModel.row3
        binding.extra2.isGone = itemModel.row4 == null
        binding.extra2.text = itemModel.row4

        // Without a color attribute, the time text keeps whatever color the view already had.
        itemModel.timeColorAttr?.let { timeColorAttr ->
            binding.timeText.setTextColor(binding.root.context.getAttrColor(timeColorAttr))
        }
        binding.timeText.text = itemModel.timeText
        binding.root.contentDescription = itemModel.contentDescription
    }

    override fun createBinding(inflatedView: View): ProgressSectionBinding {
        return ProgressSectionBinding.bind(inflatedView)
    }

    override fun ProgressSectionBinding.bindBinding(
        position: Int,
        payloads: List<Any>,
    ) {
        bindContent(this)
    }

    override fun unbind(holder: GroupieViewHolder<ProgressSectionBinding>) {
        super.unbind(holder)
        holder.binding.logo.cancelForView()
    }

    /**
     * Stable ids from the ticket or card id let the adapter match rows across updates.
     */
    override fun getId(): Long = walletItemType.id

    override fun getLayout(): Int = ViewTypes.WALLET_ITEM
}
