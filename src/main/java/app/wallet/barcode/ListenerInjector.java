/*
 * Field-injection helpers that fill the viewComponentFactory, viewModel and windowSecurityToggle
 * fields of a ValidationFragment, one static setter per field, with no checks on the value passed
 * in.
 */
package app.wallet.barcode;

import app.payment3.ScreenSecurityPolicy;

public final class ListenerInjector {
    public static void setPrimaryListener(ValidationFragment thisRef, ViewComponent.Factory setterDelegate) {
        thisRef.viewComponentFactory = setterDelegate;
    }

    public static void setSecondaryListener(ValidationFragment thisRef, ValidationViewModel setterDelegate) {
        thisRef.viewModel = setterDelegate;
    }

    public static void setTertiaryListener(ValidationFragment thisRef, ScreenSecurityPolicy setterDelegate) {
        thisRef.windowSecurityToggle = setterDelegate;
    }
}
