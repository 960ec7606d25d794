/*
 * Two static setters that write a view component builder and a SectionsViewModel straight into a
 * RenteRaFragment's fields, in any order.
 */
package app.wallet2;

public final class StateInjectors {
    public static void setViewComponentFactory(RenteRaFragment fragment, ViewComponentBuilder.Builder viewComponentFactory) {
        fragment.viewComponentFactory = viewComponentFactory;
    }
    public static void setViewModel(RenteRaFragment fragment, SectionsViewModel viewModel) {
        fragment.viewModel = viewModel;
    }
}
