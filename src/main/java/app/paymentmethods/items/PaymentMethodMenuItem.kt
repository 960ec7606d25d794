/*
 * Shows one payment method in a list row with an options button whose popup menu offers to mark it
 * as favorite or delete it. bindBinding decides which entries apply, builds the PopupMenu and
 * gives the row view a click listener that shows the menu. toMenuAction turns a tapped entry into
 * a MenuActionModel, which is passed to moreOptionsClicked. unbind dismisses any popup that is
 * still open before the base unbind runs.
 */
package app.paymentmethods.items

import androidx.core.view.ViewCompat
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import app.payment.PaymentMethod
import resources.R
import databinding.PaymentMethodItemBinding
import resources.R as PaymentMethodViewR
import app.theme.AppColors
import com.google.android.material.button.MaterialButton
import ui.recycler.binding.ViewBindingItem
import com.xwray.groupie.viewbinding.GroupieViewHolder

class PaymentMethodMenuItem(
    private val paymentMethod: PaymentMethod,
    private val moreOptionsClicked: (action: MenuActionModel) -> Unit
) : ViewBindingItem<PaymentMethodItemBinding>() {

    companion object {

        fun create(
            paymentMethod: PaymentMethod,
            moreOptionsClicked: (action: MenuActionModel) -> Unit
        ): PaymentMethodMenuItem =
            PaymentMethodMenuItem(paymentMethod, moreOptionsClicked)

        fun createList(
            paymentMethods: List<PaymentMethod>,
            moreOptionsClicked: (action: MenuActionModel) -> Unit
        ): List<PaymentMethodMenuItem> =
            paymentMethods.map { paymentMethod: PaymentMethod -> create(paymentMethod, moreOptionsClicked) }
    }

    /**
     * Kept on the item so that unbind can dismiss a menu that is still showing when the row is
     * recycled.
     */
    private var popupMenu: PopupMenu? = null

    private var marginTopRes: Int? = null
    private var marginEndRes: Int? = null
    private var marginBottomRes: Int? = null

    override fun getLayout(): Int = R.layout.payment_method_item

    override fun createBinding(view: View): PaymentMethodItemBinding {
        return PaymentMethodItemBinding.bind(view)
    }

    override fun PaymentMethodItemBinding.bindBinding(position: Int, payloads: List<Any>) {
        val isCreditCart = paymentMethod is PaymentMethod.CreditCard
        // For example, a credit card already marked as favorite still gets a menu with only Delete
        // showing. A favorite that is not a card gets no menu, and with a null listener it has no
        // options action.
        if (isCreditCart || !paymentMethod.isFavorite) {
            val optionsButton = paymentMethodView
                .findViewById<MaterialButton>(PaymentMethodViewR.id.end_icon)

            // The row layout must contain end_icon, or the non-null assertion throws here.
            popupMenu = PopupMenu(root.context, optionsButton!!)

            popupMenu?.let {
                it.inflate(R.menu.payment_method_menu)

                it.gravity = Gravity.END

                it.menu.findItem(R.id.menuDelete)
                    .isVisible = isCreditCart

                it.menu.findItem(R.id.menuFavorite)
                    .isVisible = !paymentMethod.isFavorite
            }
        }

        // The item listener is attached on each click, just before show. It closes the menu before
        // the callback runs.
        val onOptionsClick = popupMenu?.let {  menu: PopupMenu ->
            View.OnClickListener { view: View ->
                menu.setOnMenuItemClickListener { menuItem: MenuItem ->
                    val action = toMenuAction(menuItem.itemId)
                    menu.dismiss()

                    if (action != null)
                        moreOptionsClicked(action)

                    // Returns true even for unknown ids, so the click always counts as handled.
                    true
                }
                menu.show()
            }
        }

        paymentMethodView.bind(
            paymentMethod,
            clickListener = onOptionsClick
        )
    }

    override fun unbind(viewHolder: GroupieViewHolder<PaymentMethodItemBinding>) {
        popupMenu?.dismiss()

        marginTopRes?.let { ViewCompat.offsetTopAndBottom(viewHolder.root.rootView, it) }
        marginBottomRes?.let { ViewCompat.offsetTopAndBottom(viewHolder.root.rootView, it) }
        marginEndRes?.let { ViewCompat.offsetTopAndBottom(viewHolder.root.rootView, it) }

        super.unbind(viewHolder)
    }

    /**
     * Maps menu item ID to a menu action. returns null if not a valid menu item ID.
     */
    private fun toMenuAction(menuItemId: Int): MenuActionModel? {
        // Favorite maps to action 2 and delete maps to action 3. Any other id is logged and
        // returns null, so no callback fires.
        return when (menuItemId) {
            R.id.menuFavorite -> {
                MenuActionModel(
                    paymentMethod,
                    2
                )
            }
            R.id.menuDelete -> {
                MenuActionModel(
                    paymentMethod,
                    3
                )
            }
            else -> {
                logger.warn { "Unsupported menuItem=$menuItemId clicked for edit payment method." }
                null
            }
        }
    }
}
