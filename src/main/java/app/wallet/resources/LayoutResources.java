package app.wallet.resources;

/**
 * Layout ids of the wallet's funding screens. No file held this class: written from its caller,
 * app/wallet/autoload/AutoLoadController.kt (the auto-load overview's layout).
 */
public final class LayoutResources {
    public static int auto_load_overview = dk.velrilia.projects.dart.R.layout.auto_load_overview;
}
