package catalogui;

/** Layouts of the catalogue rows (app/catalog/accordion/QuantityItem); non-final, like the other id holders. */
public final class CatalogLayouts {
    public static int catalogItem = R.layout.catalog_item;
}
