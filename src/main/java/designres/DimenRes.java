package designres;

import dk.velrilia.projects.dart.R;

/** Dimensions read through designres.DimenRes, written from the caller com/velrilia/mobility/app/wallet/widget/WalletActivityView.kt. */
public final class DimenRes {
    public static int item_padding_vertical = R.dimen.wallet_activity_padding_vertical;
}
