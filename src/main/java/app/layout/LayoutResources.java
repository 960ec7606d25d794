package app.layout;

import dk.velrilia.projects.dart.R;

/** Layouts read through app.layout.LayoutResources, written from the callers app/ui/adapter2/TransactionsController.kt and TransactionsView.kt. */
public final class LayoutResources {
    public static int transactionsLayout = R.layout.wallet_transactions;
    public static int activityItem = R.layout.wallet_activity;
    /** The Scan&Go wallet (app/wallet2/RenteRaFragment.kt). */
    public static int renteRaLayout = R.layout.rente_ra;
}
