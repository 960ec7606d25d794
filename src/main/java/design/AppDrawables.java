package design;

import dk.velrilia.projects.dart.R;

/**
 * Drawable ids the checkout screens name. No file held this class: written from its caller
 * (checkout/CheckoutController's top-up confirmation header), only the members it reads.
 */
public final class AppDrawables {
    public static int confirmationHeader = R.drawable.topup_auto_load_complete;
}
