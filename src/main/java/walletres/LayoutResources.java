package walletres;

import dk.velrilia.projects.dart.R;

/** Layouts read through walletres.LayoutResources, written from the caller com/velrilia/mobility/app/wallet/widget/WalletActivityView.kt. */
public final class LayoutResources {
    public static int view_wallet_activity = R.layout.view_wallet_activity;
}
