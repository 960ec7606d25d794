package paymentmenu;

import dk.velrilia.projects.dart.R;

/**
 * Layouts of the wallet menu, written from its callers (app/mapper/paymentmethod/PaymentMenuController.kt,
 * PaymentMenuPresenter.kt): the screen (SimpleListBinding) and its row (app/manage/ManageItem.kt).
 */
public final class LayoutResources {
    public static int paymentMenuLayout = R.layout.payment_menu;
    public static int menuItemLayout = R.layout.item_manage;
}
