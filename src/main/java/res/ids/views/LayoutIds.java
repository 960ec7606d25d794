/*
 * Holds two numbered ints plus the controller_country and country_item IDs from the app's
 * R.layout.
 */
package res.ids.views;

public final class LayoutIds {

  public static int layoutOne = 2131558534;
  public static int layoutTwo = 2131558722;
  public static int countryCode = dk.velrilia.projects.dart.R.layout.controller_country;
  public static int countryItem = dk.velrilia.projects.dart.R.layout.country_item;
}
