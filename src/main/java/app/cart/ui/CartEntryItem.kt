package app.cart.ui

import app.layout.LayoutRes
import viewcompat.ViewAccessibility
import viewcompat.accessibility.AccessibilityAction
import viewcompat.accessibility.ViewActions
import app.binding.ContentCardBinding
import app.cart.ui2.CartEntryUiModel
import app.checkout2.AppliedPromotion
import app.ext.formatMoney
import app.ext.currentLocale
import app.image.cancelForView
import app.image.loadImageUrl
import app.model.Money
import app.model.minus
import app.resources.ResourceIds
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import ui.recycler.holder.Wrapper
import ui.recycler.binding.ViewBindingItem

/**
 * A ViewBindingItem for cart entries.
 */
class CartEntryItem(
    val model: CartEntryUiModel
) : ViewBindingItem<ContentCardBinding>() {

    /**
     * Set by create; reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var quantityChangeListener: (CartEntryItem) -> Unit

    lateinit var accessibilityDeleteListener: (CartEntryItem) -> Unit

    private var accessibilityActionId: Int? = null

    override fun createBinding(view: View): ContentCardBinding {
        return ContentCardBinding.bind(view)
    }

    override fun bindBinding(binding: ContentCardBinding, position: Int, payloads: List<Any?>) {
        binding.run {
            val f = model
            total.run {
                // Formatted with the current locale, so the digits follow that locale.
                text = "%d".format(currentLocale(root.context), f.entry.quantity)
                setOnClickListener {
                    quantityChangeListener(this@CartEntryItem)
                }
            }

            price.text = f.entry.product.name

            title.text = if (f.entry.product.unitLabel != null) {
                f.entry.product.unitLabel +
                    " \u2014 " + formatMoney(f.entry.unitPrice)
            } else formatMoney(f.entry.unitPrice)

            lblExtraDescription.text = f.entry.product.description

            // Only null hides the description; an empty string keeps the view visible.
            lblExtraDescription.visibility = if(f.entry.product.description != null) VISIBLE else GONE

            imgIcon.run {
                // Visibility checks only for null, so an empty URL leaves the icon visible with
                // its drawable cleared.
                visibility = if (f.entry.product.imageUrl != null) VISIBLE else GONE
                if (f.entry.product.imageUrl.isNullOrEmpty()) {
                    setImageDrawable(null)
                } else {
                    loadImage(
                        f.entry.product.imageUrl!!,
                        this
                    )
                }
            }

            val promo = f.entry.promotionalOverride
            val hasPromotions = promo?.appliedPromotions?.isNotEmpty() == true
            lblPromo.visibility = if (hasPromotions) VISIBLE else GONE
            lblPromoPrice.visibility = if (hasPromotions) VISIBLE else GONE
            // The null check repeats what hasPromotions implies so that promo smart-casts to
            // non-null.
            if (promo != null && hasPromotions) {
                lblPromo.text = root.context.getString(
                    ResourceIds.promoLabel,
                    promo.appliedPromotions.joinToString(", ", limit = 2, transform = ::formatOptionName)
                )
                val promoDiscount = promo.discount
                // Shows the discount as a negative amount, e.g. a discount of 1.50 is shown as
                // -1.50.
                val promoPrice = Money(0, promoDiscount.currency) - promoDiscount
                lblPromoPrice.text = formatMoney(promoPrice)
            }
            date.text = formatMoney(f.entry.totalPrice)

            // Provide a single, summary accessibility label for cart entry
            ViewAccessibility.setScreenReaderFocusable(root, true)
            ViewAccessibility.setFocusable(root, true)
            ViewAccessibility.setImportantForAccessibility(
                root, View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )

            // Built after price and title are set, so it reads their bound text, not stale text
            // from a recycled view.
            var pLabel: String = "${f.providerName}, ${price.text}, ${title.text}"
            val cartEntrySummary = root.resources.getString(
                ResourceIds.itemSummaryFormat,
                total.text,
                date.text
            )
            
            val promoPart: String? = if (promo != null && hasPromotions) {
                // The spoken promo price uses the discount unsigned, unlike the negated amount
                // shown in lblPromoPrice.
                val promoPriceText = root.resources.getString(
                    ResourceIds.promoPriceFormat, 
                    formatMoney(promo.discount)
                )
                "${lblPromo.text}, $promoPriceText"
            } else {
                null
            }

            val accessibilitySummary =
                StringBuilder(cartEntrySummary).apply {
                    promoPart?.let { append(", $it") }
                }

            // Below API level 30 the summary is appended to the content description instead
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ViewAccessibility.setAccessibilityText(root, accessibilitySummary.toString())
            } else {
                pLabel += ", $accessibilitySummary"
            }

            root.contentDescription = pLabel

            val quantityActionLabel = root.resources.getString(ResourceIds.changeQuantityActionLabel)
            // The CLICK action goes through performClick, so it fires quantityChangeListener like
            // a tap.
            ViewAccessibility.addAccessibilityAction(
                total,
                AccessibilityAction.AccessibilityActionType.CLICK,
                quantityActionLabel
            ) { v: View, _: ViewActions.ViewActionArgs? -> performClick(v) }

            total.contentDescription = root.resources.getString(ResourceIds.quantityContentDescription)
            ViewAccessibility.setAccessibilityText(total, total.text)
            val deleteActionLabel = root.resources.getString(ResourceIds.deleteActionLabel)
            
            // The id is kept so unbind can remove this delete action from the recycled root.
            accessibilityActionId = ViewAccessibility.addAccessibilityActionAndGetId(
                root,
                deleteActionLabel
            ) { _: View, _: ViewActions.ViewActionArgs? -> 
                accessibilityDeleteListener(this@CartEntryItem)
                // Reports the action as handled.
                true
            }
        }
    }

    fun loadImage(
        uri: String,
        imageView: ImageView
    ) {
        Uri.parse(uri)
        imageView.loadImageUrl(
            imageUrl = uri
        )
    }

    override val isSelectable: Boolean
        get() = false

    /**
     * Image work for imgIcon is cancelled and the delete action removed before the holder is
     * reused.
     */
    override fun unbind(viewHolder: Wrapper<ContentCardBinding>) {
        cancelForView(viewHolder.binding.imgIcon)
        accessibilityActionId?.let { actionId ->
            ViewAccessibility.removeAccessibilityAction(viewHolder.binding.root, actionId)
        }
        super.unbind(viewHolder)
    }

    /**
     * Equality and hashCode both use only model, so they stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartEntryItem) return false

        if (model != other.model) return false

        return true
    }

    override fun hashCode(): Int {
        return model.hashCode()
    }

    /**
     * Derived from the entry id only, so an entry keeps its identifier while its model changes;
     * equals still compares the whole model.
     */
    override fun getIdentifier(): Long {
        return model.entry.id.hashCode().toLong()
    }

    override val type: Int
        get() = LayoutRes.cartEntry

    override fun toString(): String {
        return "CartEntryItem(model=$model)"
    }

    companion object {
        fun create(
            model: CartEntryUiModel,
            quantityChangeListener: (CartEntryItem) -> Unit,
            accessibilityDeleteListener: (CartEntryItem) -> Unit
        ): CartEntryItem {
            return CartEntryItem(model).also { item ->
                item.quantityChangeListener = quantityChangeListener
                item.accessibilityDeleteListener = accessibilityDeleteListener
            }
        }

        private fun formatOptionName(it: AppliedPromotion): CharSequence {
            return it.code
        }

        private fun performClick(v: View): Boolean {
            return v.performClick()
        }

    }

}
