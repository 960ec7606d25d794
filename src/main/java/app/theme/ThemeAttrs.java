package app.theme;

import dk.velrilia.projects.dart.R;

/** Theme colour attributes of the cart (app/cart/mvi/CartView.kt); non-final, like the other id holders. */
public final class ThemeAttrs {
    /** Background behind a cart row swiped away: the theme's error colour. */
    public static int swipeDeleteBackground = R.attr.colorError;
    /** Alpha of the top-up amount's hint (checkout/TopUpViewImpl): the theme's disabled alpha. */
    public static int hintAlpha = android.R.attr.disabledAlpha;
}
