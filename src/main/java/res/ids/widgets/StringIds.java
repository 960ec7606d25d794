package res.ids.widgets;

/**
 * Mutable statics, read at runtime rather than inlined into callers.
 */
public final class StringIds {

  public static int stringA = 2132017966;
  public static int stringB = 2132017968;
  /** Fare-capping overview title and info page title (app/mfc). */
  public static int toolbarTitle = dk.velrilia.projects.dart.R.string.mfc_toolbar_title;
  public static int mfcInfoTitle = dk.velrilia.projects.dart.R.string.mfc_info_title;
}
