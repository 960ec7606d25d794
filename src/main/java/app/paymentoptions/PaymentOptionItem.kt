/*
 * Renders one wallet payment option as a feed card and reports its button clicks. The title and
 * button text come from the option's resource ids, and the icon is picked from the option's type,
 * plus its funding strategy when it has one. Each icon branch sets both the icon height and the
 * image. Tapping the button hands the same option back to the callback that the presenter supplied
 * when it built the item.
 */
package app.paymentoptions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import app.binding.feed.FeedCardBinding
import app.resources.AppColors
import app.image.setResourceImage
import affiliate.image.ImageResource
import app.wallet2.Funding
import ui.recycler.binding.ViewBindingItem

/**
 * Feed item representing a generic card with a button.
 */
internal class PaymentOptionItem(private val paymentOption: WalletOption,
                                 private val onButtonClick: (WalletOption) -> Unit
) : ViewBindingItem<FeedCardBinding>() {

    override fun createBinding(view: View): FeedCardBinding {
        return FeedCardBinding.bind(view)

    }

    /**
     * The adapter in the presenter uses stable ids, so this option id is the row's identity, and
     * each option in one list needs a distinct id.
     */
    override fun getId(): Long {
        return paymentOption.id
    }

    /**
     * Called on each bind of a possibly recycled view. Every field that a branch touches is set
     * again here, so nothing from the previous option is left on the card.
     */
    override fun FeedCardBinding.bindBinding(position: Int, payloads: List<Any>) {
        val binding = this
        binding.title.setText(paymentOption.titleResId)
        binding.button.setText(paymentOption.buttonTitleResId)

        // Every branch resets the icon height. This matters because a recycled row that last
        // showed a remote logo at the fixed spacing height must go back to WRAP_CONTENT before it
        // shows a local drawable, or the drawable would be squeezed to the logo height.
        when (paymentOption) {
            is WalletOption.WithCash -> {
                with(binding.icon) {
                    // Remote retail logos get a fixed spacing-based height. The drawable icons
                    // set the height back to wrap content.
                    updateLayoutParams {
                        height = (binding.root.resources)
                            .getDimensionPixelSize(res.ids.misc.SpacingIds.spacingOne)
                    }
                    // The image is loaded from a remote address. AppColors.placeholder is passed
                    // as the fallback, to use when that image cannot be shown.
                    setResourceImage(
                        imageResource = ImageResource(
                            "https://files.example/files/common/retail/Retailstore_logos.png",
                            fallback = AppColors.placeholder
                        )
                    )
                }
            }

            is WalletOption.WithCashlessOption -> {
                with(binding.icon) {
                    updateLayoutParams {
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    setImageResource(res.ids.misc.DrawableIds.drawableTwo)
                }
            }

            is WalletOption.WithFundingStrategy -> {
                // A nested when picks the icon by funding strategy. ManualFunding and
                // AutoLoadFunding use different local drawables at wrap height. Cash loads the
                // strategy's own imageUrl at the fixed spacing height, in the same way as the
                // WithCash branch.
                when (val strategy = paymentOption.strategy) {
                    is Funding.ManualFunding -> {
                        with(binding.icon) {
                            updateLayoutParams {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            setImageResource(res.ids.misc.DrawableIds.drawableTwo)
                        }
                    }
                    is Funding.AutoLoadFunding -> {
                        with(binding.icon) {
                            updateLayoutParams {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT
                            }
                            setImageResource(res.ids.misc.DrawableIds.drawableOne)
                        }
                    }
                    is Funding.Cash -> {
                        with(binding.icon) {
                            updateLayoutParams {
                                height = (binding.root.resources)
                                    .getDimensionPixelSize(res.ids.misc.SpacingIds.spacingOne)
                            }
                            setResourceImage(
                                imageResource = ImageResource(
                                    strategy.imageUrl,
                                    fallback = AppColors.placeholder
                                )
                            )
                        }
                    }
                }
            }
        }

        // The listener is set again on every bind, so a recycled button reports this item's option
        // and not the one it showed before.
        binding.button.setOnClickListener {
            onButtonClick(paymentOption)
        }
    }

    override fun getLayout(): Int {
        return res.ids.misc.MiscLayoutIds.paymentOptionItemLayout
    }
}
