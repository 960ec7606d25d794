package app.layout;

import dk.velrilia.projects.dart.R;

/** Layouts of the cart (app/cart/mvi/PaymentOptionsFragment.kt, app/cart/ui/*Item.kt); non-final, like the other id holders. */
public final class LayoutRes {
    public static int controller_cart = R.layout.controller_cart;
    public static int cartEntry = R.layout.cart_entry_item;
    public static int emptyCart = R.layout.cart_empty_item;
}
