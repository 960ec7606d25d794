/*
 * Holds two adjacent int values in mutable public static fields.
 */
package res.ids.widgets;

public final class WidgetLayoutIds {

  public static int layoutA = 2131558568;
  public static int layoutB = 2131558569;
}
