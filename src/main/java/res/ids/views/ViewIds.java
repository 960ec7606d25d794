/*
 * Holds nine numbered ints and twelve IDs from the app's generated R class, all in mutable public
 * static fields.
 */
package res.ids.views;

public final class ViewIds {

  public static int viewIdOne = 2131361904;
  public static int viewIdTwo = 2131362153;
  public static int viewIdThree = 2131362190;
  public static int viewIdFour = 2131362222;
  public static int viewIdFive = 2131362223;
  public static int viewIdSix = 2131362965;
  public static int viewIdSeven = 2131363390;
  public static int viewIdEight = 2131363472;
  /**
   * Same value as AttrViewIds.idK.
   */
  public static int viewIdNine = 2131363607;
  /**
   * Reads R.string while every other named field here reads R.id, so this value identifies a
   * string, not a view.
   */
  public static int title = dk.velrilia.projects.dart.R.string.country_title;
  /**
   * This field, ItemIds.toolbar and WidgetIds.toolbar all read the same R.id.toolbar.
   */
  public static int toolbar = dk.velrilia.projects.dart.R.id.toolbar;
  public static int recyclerView = dk.velrilia.projects.dart.R.id.recyclerView;
  public static int progressBar = dk.velrilia.projects.dart.R.id.progressBar;
  public static int titleView = dk.velrilia.projects.dart.R.id.titleView;
  public static int subtitleView = dk.velrilia.projects.dart.R.id.subtitleView;
  public static int captionView = dk.velrilia.projects.dart.R.id.captionView;
  public static int badgeFrame = dk.velrilia.projects.dart.R.id.badgeFrame;
  public static int iconView = dk.velrilia.projects.dart.R.id.iconView;
  public static int star = dk.velrilia.projects.dart.R.id.star;
  public static int category = dk.velrilia.projects.dart.R.id.category;
  /**
   * Shares R.id.errorView with WidgetIds.errorView.
   */
  public static int errorView = dk.velrilia.projects.dart.R.id.errorView;
}
