/*
 * Holds one int value in a mutable public static field.
 */
package res.ids.widgets;

public final class DimenIds {
  public static int dimenOne = 2131165340;
}
