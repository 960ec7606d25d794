package app.design;

/** Theme attributes of the design system (written from its caller app/wallet/items/WalletListItem.kt). */
public final class Attr {
    /** Tint of plain icons, e.g. the pass logo placeholder. */
    public static int iconTint = androidx.appcompat.R.attr.colorControlNormal;
    /** Time text of an active pass (app/wallet/items/WalletItemMappers.kt). */
    public static int statusActive = androidx.appcompat.R.attr.colorPrimary;
}
