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
    /** The Scan&Go wallet's balance card (app/ui/binding5/FareDetailsBinding, layout balance_item; also label, progress below). */
    public static int title = R.id.title;
    public static int subtitle = R.id.subtitle;
    public static int primaryButton = R.id.primaryButton;
    public static int status = R.id.status;
    /** The Scan&Go wallet's passes section (app/ui/binding5/ProgressPanelBinding, layout ticket_pass_item). */
    public static int progress = R.id.progress;
    public static int progressSection = R.id.progressSection;
    public static int panelButton = R.id.panelButton;
    public static int panelStatus = R.id.panelStatus;
    /** The Scan&Go wallet's fare-cap card and transactions section (app/ui/binding5/ProgressCardBinding, ButtonRowBinding,
     *  FrameContainerBinding, ListScreenBinding; layouts dorvo_rio_item, wallet_transactions_section, section_list, button_row). */
    public static int actionButton = R.id.actionButton;
    public static int detailedProgress = R.id.detailedProgress;
    public static int label = R.id.label;
    public static int buttonRow = R.id.buttonRow;
    public static int rowButton = R.id.rowButton;
    public static int rowTitle = R.id.rowTitle;
    public static int listScreen = R.id.listScreen;
    public static int bottomRow = R.id.bottomRow;
    public static int list = R.id.list;
    public static int listTitle = R.id.listTitle;
    public static int listSubtitle = R.id.listSubtitle;
}
