/*
 * Names the view ids of the stop sheet's layouts as non-final static ints, listed alphabetically.
 * Each is copied from an R.id value at class initialization and read at its current value.
 */
package resources;

import dk.velrilia.projects.dart.R;

/** View ids of the stop sheet's layouts (service_list, favorite_item), read by binding.ServiceListBinding and binding.FavoriteItemBinding. */
public final class ViewIds {
    /**
     * This is the same R.id.actionButton as the actionButton fields of res.Ids, resources.Ids and
     * resources.ResourceIds.
     */
    public static int actionButton = R.id.actionButton;
    public static int alertsBox = R.id.alertsBox;
    public static int arrowImage = R.id.arrowImage;
    public static int barrier = R.id.barrier;
    public static int emptyView = R.id.emptyView;
    public static int favoriteContentLayout = R.id.favoriteContentLayout;
    public static int favoriteDetailText = R.id.favoriteDetailText;
    public static int favoriteIcon = R.id.favoriteIcon;
    public static int favoriteItem = R.id.favoriteItem;
    public static int favoritePriceText = R.id.favoritePriceText;
    public static int favoriteStatusImage = R.id.favoriteStatusImage;
    public static int favoriteTitleText = R.id.favoriteTitleText;
    public static int favoriteWidget = R.id.favoriteWidget;
    public static int footerText = R.id.footerText;
    public static int handleBar = R.id.handleBar;
    /**
     * This is the same R.id.list as resources.ResourceIds.list.
     */
    public static int list = R.id.list;
    /**
     * This is the same R.id.progressIndicator as resources.CommonIds.progressIndicator.
     */
    public static int progressIndicator = R.id.progressIndicator;
    /**
     * This is the same R.id.refreshLayout as res.ResourceIds.refreshLayout.
     */
    public static int refreshLayout = R.id.refreshLayout;
    public static int statusText = R.id.statusText;
    public static int subtitleText = R.id.subtitleText;
    public static int timeText = R.id.timeText;
    public static int titleText = R.id.titleText;
}
