package resources;

import dk.velrilia.projects.dart.R;

/** Layouts read as resources.LayoutResources (app/rentera/DorvoRioController); non-final, like the other id holders. */
public final class LayoutResources {
    public static int dorvoRio = R.layout.dorvo_rio_list;
    /** Wallet transactions' rows (app/ui/binding5/WalletActivityBinding, WalletHeaderBinding). */
    public static int walletActivity = R.layout.wallet_activity;
    public static int walletHeader = R.layout.wallet_header;
    /** The Scan&Go validation barcode (app/wallet/barcode/ValidationFragment.kt, app/ui/binding5/LoadingStateBinding). */
    public static int barcodeValidation = R.layout.barcode_validation;
    /** The Scan&Go wallet's balance card (wallet/balance/BalanceItem.kt). */
    public static int balance_item = R.layout.balance_item;
}
