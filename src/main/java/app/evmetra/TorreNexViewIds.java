/*
 * Collects the ids of the rider alerts list screen and its row views as int constants, so binding
 * code refers to this one class. The ids cover the list containers, refresh layout, toolbar and
 * app bar, error and placeholder views, and a row's text, image and action views.
 */
package app.evmetra;

import dk.velrilia.projects.dart.R;

/** View ids of the rider alerts list and its rows (read by the app.ui.binding4 bindings; layouts controller_rider_alerts_list, evmetra_*_item). */
public final class TorreNexViewIds {
    /**
     * Every field is static final, so unlike the non-final id holders these cannot be reassigned
     * at run time.
     */
    public static final int listView = R.id.evmetra_listView;
    public static final int secondaryListView = R.id.evmetra_secondaryListView;
    public static final int refreshLayout = R.id.evmetra_refreshLayout;
    public static final int toolbar = R.id.evmetra_toolbar;
    public static final int contentLayout = R.id.evmetra_contentLayout;
    public static final int appBarLayout = R.id.evmetra_appBarLayout;
    public static final int errorView = R.id.evmetra_errorView;
    public static final int placeholderView = R.id.evmetra_placeholderView;
    public static final int actionButton = R.id.evmetra_actionButton;
    public static final int descriptionView = R.id.evmetra_descriptionView;
    public static final int titleView = R.id.evmetra_titleView;
    public static final int subtitleView = R.id.evmetra_subtitleView;
    public static final int iconView = R.id.evmetra_iconView;
    public static final int logoView = R.id.evmetra_logoView;
    public static final int guideline = R.id.evmetra_guideline;
    public static final int actionView = R.id.evmetra_actionView;
    public static final int messageView = R.id.evmetra_messageView;
    public static final int firstImageView = R.id.evmetra_firstImageView;
    public static final int secondImageView = R.id.evmetra_secondImageView;
    public static final int separatorView = R.id.evmetra_separatorView;
    public static final int thirdImageView = R.id.evmetra_thirdImageView;
}
