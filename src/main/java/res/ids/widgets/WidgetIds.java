/*
 * Holds twenty-nine numbered ints, widgetA through widgetUpperC, followed by twenty-nine IDs read
 * from the app's R.id. All are public static fields that are not final and can be reassigned.
 * Because they are not compile-time constants, callers read whatever value each field holds at the
 * moment of use.
 */
package res.ids.widgets;

public final class WidgetIds {

  /**
   * The numbered values rise with the letter, from widgetA through widgetZ and then widgetUpperA
   * to widgetUpperC.
   */
  public static int widgetA = 2131362402;
  /**
   * widgetB to widgetE, widgetJ and widgetK, widgetO to widgetR, and widgetU to widgetX each hold
   * runs of consecutive values.
   */
  public static int widgetB = 2131362557;
  public static int widgetC = 2131362558;
  public static int widgetD = 2131362559;
  public static int widgetE = 2131362560;
  public static int widgetF = 2131362565;
  public static int widgetG = 2131362584;
  public static int widgetH = 2131362640;
  public static int widgetI = 2131362654;
  public static int widgetJ = 2131362657;
  public static int widgetK = 2131362658;
  public static int widgetL = 2131362729;
  public static int widgetM = 2131362733;
  public static int widgetN = 2131362758;
  public static int widgetO = 2131362789;
  public static int widgetP = 2131362790;
  public static int widgetQ = 2131362791;
  public static int widgetR = 2131362792;
  public static int widgetS = 2131362824;
  /**
   * Same value as ItemIds.itemD.
   */
  public static int widgetT = 2131363197;
  public static int widgetU = 2131363205;
  public static int widgetV = 2131363206;
  public static int widgetW = 2131363207;
  public static int widgetX = 2131363208;
  public static int widgetY = 2131363359;
  public static int widgetZ = 2131363532;
  public static int widgetUpperA = 2131363603;
  /**
   * Same value as AttrViewIds.idK, ItemIds.itemF and ViewIds.viewIdNine.
   */
  public static int widgetUpperB = 2131363607;
  /**
   * The largest of the numbered values in this class.
   */
  public static int widgetUpperC = 2131363721;

  /** Fare-capping screens: screenbinding/TabbedScreenBinding, ProfileScreenBinding (layouts mobile_dorvo_rio_overview, controller_provider_detail). */
  public static int buttonLayout = dk.velrilia.projects.dart.R.id.buttonLayout;
  /**
   * The named fields, buttonLayout included, are in alphabetical order; circleProgressFour, One,
   * Three and Two are sorted by their word, not their number.
   */
  public static int circleProgressFour = dk.velrilia.projects.dart.R.id.circleProgressFour;
  public static int circleProgressOne = dk.velrilia.projects.dart.R.id.circleProgressOne;
  public static int circleProgressThree = dk.velrilia.projects.dart.R.id.circleProgressThree;
  public static int circleProgressTwo = dk.velrilia.projects.dart.R.id.circleProgressTwo;
  public static int contentContainer = dk.velrilia.projects.dart.R.id.contentContainer;
  public static int descriptionText = dk.velrilia.projects.dart.R.id.descriptionText;
  public static int errorText = dk.velrilia.projects.dart.R.id.errorText;
  /**
   * Reads the same R.id.errorView as ViewIds.errorView.
   */
  public static int errorView = dk.velrilia.projects.dart.R.id.errorView;
  public static int footerGroup = dk.velrilia.projects.dart.R.id.footerGroup;
  public static int formGroup = dk.velrilia.projects.dart.R.id.formGroup;
  public static int guideline = dk.velrilia.projects.dart.R.id.guideline;
  public static int headerGroup = dk.velrilia.projects.dart.R.id.headerGroup;
  public static int headlineText = dk.velrilia.projects.dart.R.id.headlineText;
  public static int helperText = dk.velrilia.projects.dart.R.id.helperText;
  public static int hintText = dk.velrilia.projects.dart.R.id.hintText;
  public static int iconImage = dk.velrilia.projects.dart.R.id.iconImage;
  public static int loadingBar = dk.velrilia.projects.dart.R.id.loadingBar;
  public static int loadingLayout = dk.velrilia.projects.dart.R.id.loadingLayout;
  public static int logoImage = dk.velrilia.projects.dart.R.id.logoImage;
  public static int mfcInfoWebDestination = dk.velrilia.projects.dart.R.id.mfcInfoWebDestination;
  public static int progressGroup = dk.velrilia.projects.dart.R.id.progressGroup;
  public static int scrollView = dk.velrilia.projects.dart.R.id.scrollView;
  public static int tabLayout = dk.velrilia.projects.dart.R.id.tabLayout;
  public static int tabTitleText = dk.velrilia.projects.dart.R.id.tabTitleText;
  public static int titleText = dk.velrilia.projects.dart.R.id.titleText;
  /**
   * Reads the same R.id.toolbar as ViewIds.toolbar and ItemIds.toolbar.
   */
  public static int toolbar = dk.velrilia.projects.dart.R.id.toolbar;
  public static int toolbarLayout = dk.velrilia.projects.dart.R.id.toolbarLayout;
  public static int viewPager = dk.velrilia.projects.dart.R.id.viewPager;
}
