package app.lifecycle;

import dk.velrilia.projects.dart.R;

/** Toolbar menus (non-final, like the other id holders). */
public final class ToolbarNavigation {
    /** Order details: download the receipt (app/orderdetails/OrderDetailsViewImpl.kt). */
    public static int orderDetailsMenu = R.menu.order_details;
}
