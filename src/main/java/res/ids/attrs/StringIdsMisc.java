package res.ids.attrs;

/**
 * Mutable statics: reassigning one changes it for every reader.
 */
public final class StringIdsMisc {
  public static int stringA = 2132083649;
  public static int stringB = 2132083675;
}
