/*
 * Presenter that, on construction, sets the toolbar title and up-navigation, fills the list with
 * four menu items and adds dividers. Every item click and the toolbar's up action go through
 * PaymentNavigation, so all navigation happens in whatever implements it. All route strings are
 * built here and passed to openUrl.
 */
package app.mapper.paymentmethod

import listadapter.ItemAdapter
import app.manage.ManageItem
import app.resources.ResourceIds
import app.ui.binding5.SimpleListBinding
import app.ui.setToolbarTitleRes
import app.ui.setUpNavigation
import app.ui3.DividerItemDecoration
import app.wallet3.OrderHistoryRoute
import paymentmenu.LayoutResources
import app.theme.AppColors

class PaymentMenuPresenter(
        private val binding: SimpleListBinding,
        private val navigation: PaymentNavigation
) {
    init {
        // Set up Toolbar
        binding.toolbar.setToolbarTitleRes(ResourceIds.paymentMenuTitle)

        // Toolbar up-navigation calls navigateBack, the same path a "payment_options" result takes
        // in the controller.
        binding.toolbar.setUpNavigation { navigateUp() }

        // Set up list
        binding.recyclerView.adapter =
            ItemAdapter<ManageItem>().apply {
                val manageItems = getMenuItems()
                update(manageItems)
            }

        // Dividers are drawn below every child whose layout is the menu item layout; other child
        // types get none.
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration.Builder()
                .setDivider(context = binding.root.context, drawableId = AppColors.divider)
                .setPosition(DividerItemDecoration.Position.BELOW_EACH_CHILD)
                .setChildTypes(LayoutResources.menuItemLayout)
                .build()
        )
    }

    private fun navigateUp() = navigation.navigateBack()

    /**
     * The route is passed verbatim, with the {legacyEnabled} braces left unfilled by this class.
     */
    private fun openDorvorioDashboard() =
        navigation.openUrl("wallet/dorvorio/list?legacyEnabled={legacyEnabled}")

    /**
     * This string must stay equal to the one PaymentMenuController checks, or the result-based
     * back navigation stops firing.
     */
    private fun openPaymentOptions() = navigation.openUrl("payment_options")

    private fun openPassOptions() = navigation.openUrl("wallet/passes")

    private fun openOrderHistory() = navigation.openUrl(OrderHistoryRoute().destination)

    /**
     * List order is the menu order: dashboard, payment options, passes, order history. Each item's
     * click lambda calls the matching private opener.
     */
    fun getMenuItems(): List<ManageItem> = listOf(
            ManageItem(
                    ResourceIds.dorvoRioMenuItem
            ) { openDorvorioDashboard() },
            ManageItem(ResourceIds.paymentOptionsMenuItem) { openPaymentOptions() },
            ManageItem(ResourceIds.passesMenuItem) { openPassOptions() },
            ManageItem(ResourceIds.orderHistoryMenuItem) { openOrderHistory() }
    )
}
