package res.ids.misc;

/**
 * Mutable statics: reassigning one changes it for every reader.
 */
public final class MiscLayoutIds {

  public static int layoutA = 2131558589;
  public static int layoutB = 2131558743;
}
