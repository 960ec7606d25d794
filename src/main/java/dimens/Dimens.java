package dimens;

import dk.velrilia.projects.dart.R;

/** Dimension ids read through dimens.Dimens, written from the caller wallet/balance/WalletBalanceView.kt. */
public final class Dimens {
    public static int content_horizontal = R.dimen.content_horizontal;
}
