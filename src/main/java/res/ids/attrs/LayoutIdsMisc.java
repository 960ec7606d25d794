package res.ids.attrs;

/**
 * Non-final statics, so their values are read at runtime.
 */
public final class LayoutIdsMisc {
  public static int layoutA = 2131558461;
  public static int layoutB = 2131558531;
  public static int layoutC = 2131558625;
  public static int layoutD = 2131558728;
}
