/*
 * Holds a single int value in a mutable public static field.
 */
package res.ids.misc;

public final class SpacingIds {

  public static int spacingOne = 2131165460;
}
