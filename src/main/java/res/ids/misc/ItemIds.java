/*
 * Holds six numbered ints and six IDs from the app's R.id, all in mutable public static fields.
 */
package res.ids.misc;

public final class ItemIds {

  public static int itemA = 2131362105;
  public static int itemB = 2131362607;
  public static int itemC = 2131363123;
  /**
   * Same value as WidgetIds.widgetT.
   */
  public static int itemD = 2131363197;
  public static int itemE = 2131363600;
  /**
   * Same value as AttrViewIds.idK.
   */
  public static int itemF = 2131363607;
  // views of app/binding/feed/Feed{List,Card}Binding
  public static int list = dk.velrilia.projects.dart.R.id.list, progress = dk.velrilia.projects.dart.R.id.progress,
      toolbar = dk.velrilia.projects.dart.R.id.toolbar, button = dk.velrilia.projects.dart.R.id.button,
      icon = dk.velrilia.projects.dart.R.id.icon, title = dk.velrilia.projects.dart.R.id.title;
}
