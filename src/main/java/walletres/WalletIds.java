package walletres;

import dk.velrilia.projects.dart.R;

/** View ids read through walletres.WalletIds, written from the caller wallet/balance/WalletBalanceView.kt (layout balance_error). */
public final class WalletIds {
    public static int retry_button = R.id.retry_button;
    public static int error_message = R.id.error_message;
}
