package app.ui.wallet;

import dk.velrilia.projects.dart.R;

/** The wallet transactions list's row layouts (its view types), written from the caller app/ui/adapter2/ListItemAdapter.kt. */
public final class LayoutResources {
    public static int wallet_header = R.layout.wallet_header;
    public static int wallet_activity = R.layout.wallet_activity;
}
