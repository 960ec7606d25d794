package app.design;

import dk.velrilia.projects.dart.R;

/** Drawables of the design system that app/ui/ToolbarKt.kt reads; non-final, like the other id holders. */
public final class AppColors {
    public static int navigateUpIcon = R.drawable.ic_navigate_up;
    public static int closeIcon = R.drawable.ic_close_nav;
    /** Placeholder of a pass logo (app/wallet/items/WalletListItem.kt). */
    public static int logoPlaceholder = R.drawable.logo_placeholder;
}
