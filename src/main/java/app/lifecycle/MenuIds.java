package app.lifecycle;

import dk.velrilia.projects.dart.R;

/** Menus of screens' toolbars (symbolic); non-final, like the other id holders. */
public final class MenuIds {
    /** The cart's toolbar (app/cart/mvi/CartView.kt): clear the cart. */
    public static int cart = R.menu.cart;
}
