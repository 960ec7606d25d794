package resources;

import dk.velrilia.projects.dart.R;

/** View ids read through resources.ResourceIds, written from the caller app/ui/binding5/TitleBinding.java. */
public final class ResourceIds {
    public static int caption = R.id.caption;
    /** WalletHeaderBinding (wallet transactions' day header) and StatsBinding (one wallet activity row). */
    public static int headerTitle = R.id.headerTitle;
    public static int walletActivity = R.id.walletActivity;
    public static int statTitle = R.id.statTitle;
    public static int statValue = R.id.statValue;
    public static int statAmount = R.id.statAmount;
    public static int statDate = R.id.statDate;
    public static int footnote = R.id.footnote;
}
