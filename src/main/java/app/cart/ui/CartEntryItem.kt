/*
 * Binds one cart entry model into a content card row: quantity, names, price, an optional icon,
 * promotion codes with their negated discount, and the total. It also gives the card one
 * screen-reader label, relabels the quantity view's click action and adds a custom delete action
 * to the root. The delete action's id is kept so unbind can remove it before the holder is reused.
 * Both listeners are lateinit, so they must be assigned, as create does, before a click or
 * accessibility action runs. Equality and hashCode depend only on the model.
 */
package app.cart.ui

import app.layout.LayoutRes
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.binding.ContentCardBinding
import app.cart.ui2.CartEntryUiModel
import app.checkout2.AppliedPromotion
import app.ext.formatMoney
import app.ext.currentLocale
import app.image.cancelForView
import app.image.loadUrl
import app.model.Money
import app.model.minus
import app.resources.ResourceIds
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import com.xwray.groupie.viewbinding.GroupieViewHolder as Wrapper
import ui.recycler.binding.ViewBindingItem

/**
 * A ViewBindingItem for cart entries.
 */
class CartEntryItem(
    val model: CartEntryUiModel
) : ViewBindingItem<ContentCardBinding>() {

    /**
     * Called with this item when the quantity view is tapped or its accessibility click runs;
     * invoking it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var quantityChangeListener: (CartEntryItem) -> Unit

    /**
     * Called by the custom delete accessibility action that bindBinding adds to the card root.
     */
    lateinit var accessibilityDeleteListener: (CartEntryItem) -> Unit

    /**
     * Holds the id returned by addAccessibilityAction so unbind can remove exactly that action; it
     * stays null until the first bind.
     */
    private var accessibilityActionId: Int? = null

    override fun createBinding(view: View): ContentCardBinding {
        return ContentCardBinding.bind(view)
    }

    override fun ContentCardBinding.bindBinding(position: Int, payloads: List<Any>) {
        run {
            val f = model
            total.run {
                // Formats the quantity with the context's locale so its digits follow the user's
                // locale.
                text = "%d".format(root.context.currentLocale(), f.entry.quantity)
                setOnClickListener {
                    quantityChangeListener(this@CartEntryItem)
                }
            }

            price.text = f.entry.description.name

            // With a short name, the title is the short name, an em dash and the formatted price;
            // otherwise it is only the formatted price.
            title.text = if (f.entry.description.nameShort != null) {
                f.entry.description.nameShort +
                    " \u2014 " + formatMoney(f.entry.price)
            } else formatMoney(f.entry.price)

            subtitle.text = f.entry.description.description

            // Only a null description hides the subtitle; an empty string still leaves it visible.
            subtitle.visibility = if(f.entry.description.description != null) VISIBLE else GONE

            image.run {
                // Visibility tests only for null, but loading also skips empty URLs, so an empty
                // URL leaves a visible view with no drawable.
                visibility = if (f.entry.description.iconUrl != null) VISIBLE else GONE
                if (f.entry.description.iconUrl.isNullOrEmpty()) {
                    // Clearing the drawable removes an image left over from an earlier bind of
                    // this recycled view.
                    setImageDrawable(null)
                } else {
                    loadImage(
                        f.entry.description.iconUrl!!,
                        this
                    )
                }
            }

            val promo = f.entry.promoOverrides
            // This is true only when overrides exist and their list is non-empty; any null in the
            // chain gives false.
            val hasPromotions = promo?.appliedPromotions?.isNotEmpty() == true
            status.visibility = if (hasPromotions) VISIBLE else GONE
            detail.visibility = if (hasPromotions) VISIBLE else GONE
            // The null check lets promo be smart-cast to non-null inside this block.
            if (promo != null && hasPromotions) {
                status.text = root.context.getString(
                    ResourceIds.promoLabel,
                    promo.appliedPromotions.joinToString(", ", limit = 2, transform = ::formatOptionName)
                )
                val promoDiscount = promo.discount
                // Subtracting the discount from zero in the same currency yields its negation for
                // display.
                val promoPrice = Money(0, promoDiscount.currency) - promoDiscount
                detail.text = formatMoney(promoPrice)
            }
            date.text = formatMoney(f.entry.totalPrice)

            // Provide a single, summary accessibility label for cart entry
            ViewCompat.setScreenReaderFocusable(root, true)
            // The root is made focusable so a screen reader treats the whole card as one node.
            root.isFocusable = true
            ViewCompat.setImportantForAccessibility(
                root, View.IMPORTANT_FOR_ACCESSIBILITY_YES
            )

            // Reads the already-bound view texts, so it must run after they are set; it is a var
            // because below API 30 the summary is appended.
            var pLabel: String = "${f.providerName}, ${price.text}, ${title.text}"
            // The summary is built from the bound quantity text and the total text.
            val cartEntrySummary = root.resources.getString(
                ResourceIds.itemSummaryFormat,
                total.text,
                date.text
            )
            
            val promoPart: String? = if (promo != null && hasPromotions) {
                // The spoken promo price uses the discount unsigned, unlike the negated amount
                // shown in detail.
                val promoPriceText = root.resources.getString(
                    ResourceIds.promoPriceFormat, 
                    formatMoney(promo.discount)
                )
                "${status.text}, $promoPriceText"
            } else {
                null
            }

            // The promo part, when present, follows the summary after a comma.
            val accessibilitySummary =
                StringBuilder(cartEntrySummary).apply {
                    promoPart?.let { append(", $it") }
                }

            // Below API level 30 the summary is appended to the content description instead
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ViewCompat.setStateDescription(root, accessibilitySummary.toString())
            } else {
                pLabel += ", $accessibilitySummary"
            }

            root.contentDescription = pLabel

            // Relabels the quantity view's click for screen readers and routes it to performClick,
            // which fires the click listener set above.
            val quantityActionLabel = root.resources.getString(ResourceIds.changeQuantityActionLabel)
            ViewCompat.replaceAccessibilityAction(
                total,
                AccessibilityActionCompat.ACTION_CLICK,
                quantityActionLabel
            ) { v: View, _: AccessibilityViewCommand.CommandArguments? -> performClick(v) }

            total.contentDescription = root.resources.getString(ResourceIds.quantityContentDescription)
            // Screen readers announce the current quantity as the quantity view's state.
            ViewCompat.setStateDescription(total, total.text)
            val deleteActionLabel = root.resources.getString(ResourceIds.deleteActionLabel)
            
            // Each bind adds this action and stores its new id, overwriting the previous one.
            accessibilityActionId = ViewCompat.addAccessibilityAction(
                root,
                deleteActionLabel
            ) { _: View, _: AccessibilityViewCommand.CommandArguments? -> 
                accessibilityDeleteListener(this@CartEntryItem)
                // Returning true reports the action as handled.
                true
            }
        }
    }

    fun loadImage(
        uri: String,
        imageView: ImageView
    ) {
        Uri.parse(uri)
        imageView.loadUrl(
            imageUrl = uri
        )
    }

    /**
     * The item itself is not clickable; taps are handled by the quantity view's own listener.
     */
    override fun isClickable(): Boolean = false

    /**
     * Image work for image is cancelled and the delete action removed before the holder is
     * reused.
     */
    override fun unbind(viewHolder: Wrapper<ContentCardBinding>) {
        viewHolder.binding.image.cancelForView()
        accessibilityActionId?.let { actionId ->
            ViewCompat.removeAccessibilityAction(viewHolder.binding.root, actionId)
        }
        super.unbind(viewHolder)
    }

    /**
     * Equality ignores the listeners, so two items with equal models compare equal.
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
     * The id is derived from the entry id's hash, so different entry ids can yield the same id.
     */
    override fun getId(): Long {
        return model.entry.id.hashCode().toLong()
    }

    override fun getLayout(): Int = LayoutRes.cartEntry

    override fun toString(): String {
        return "CartEntryItem(model=$model)"
    }

    companion object {
        /**
         * Builds the item and assigns both lateinit listeners, so it is ready to bind.
         */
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

        /**
         * Shows each applied promotion by the inner code string of its code.
         */
        private fun formatOptionName(it: AppliedPromotion): CharSequence {
            return it.code.code
        }

        private fun performClick(v: View): Boolean {
            return v.performClick()
        }

    }

}
