package res.ids.views;

/**
 * These are non-final static ints, not compile-time constants, so callers read them at runtime
 * instead of inlining them.
 */
public final class ViewIds {

  public static int viewIdOne = 2131361904;
  public static int viewIdTwo = 2131362153;
  public static int viewIdThree = 2131362190;
  public static int viewIdFour = 2131362222;
  public static int viewIdFive = 2131362223;
  public static int viewIdSix = 2131362965;
  public static int viewIdSeven = 2131363390;
  public static int viewIdEight = 2131363472;
  public static int viewIdNine = 2131363607;
}
