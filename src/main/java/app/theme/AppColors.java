package app.theme;

import dk.velrilia.projects.dart.R;

/** Theme drawables the code reads through app.theme.AppColors; non-final, like the other id holders. */
public final class AppColors {
    /** List divider (app/internal/ChatListScreenImpl.kt). */
    public static int divider = R.drawable.list_divider;
    /** Payment icon while it loads (app/orderdetails/OrderStateMapper.kt). */
    public static int paymentIconPlaceholder = R.drawable.payment_icon_placeholder;
    /** Back arrow of the tap-card form's toolbar (selretor/CardInputPresenter.kt). */
    public static int ic_back = R.drawable.ic_navigate_up;
}
