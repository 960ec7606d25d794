/*
 * Holds two int values in mutable public static fields.
 */
package res.ids.misc;

public final class DrawableIds {

  public static int drawableOne = 2131231207;
  public static int drawableTwo = 2131231241;
}
