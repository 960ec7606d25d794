package res.ids.widgets;

/**
 * Mutable statics, read at runtime rather than inlined into callers.
 */
public final class StringIds {

  public static int stringA = 2132017966;
  public static int stringB = 2132017968;
}
