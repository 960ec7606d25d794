package walletui;

import dk.velrilia.projects.dart.R;

/** Layouts of the Scan&Go wallet's transactions section, written from the callers app/wallet/transactions/TransactionsItem.kt, TransactionsViewHolder.kt. */
public final class LayoutResources {
    public static int transactionsItem = R.layout.wallet_transactions_section;
    /** One row (transactionlist/TransactionsAdapter), also its view type. */
    public static int transactionRow = R.layout.wallet_activity;
}
