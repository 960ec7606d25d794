package walletres;

import dk.velrilia.projects.dart.R;

/** Layouts read through walletres.LayoutResources, written from the caller com/velrilia/mobility/app/wallet/widget/WalletActivityView.kt. */
public final class LayoutResources {
    public static int view_wallet_activity = R.layout.view_wallet_activity;
    /** The balance card's failed view (wallet/balance/WalletBalanceView.kt, read as WalletLayouts). */
    public static int balance_error = R.layout.balance_error;
}
