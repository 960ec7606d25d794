/*
 * Holds int arrays and int values in mutable static fields; the last three copy entries of the
 * app's generated R.styleable.
 */
package res.ids.attrs;

public final class StyleableIds {
  public static int[] styleableA = {2130968647, 2130968648};
  /**
   * No initializer, so its value is 0.
   */
  public static int styleableB;
  public static int styleableC = 1;
  /**
   * Its one element equals AttrIds.attrOne.
   */
  public static int[] styleableD = {2130969061};
  /** The top-up amount card's attributes (AmountCardSelection). */
  public static int[] amountCardSelection = dk.velrilia.projects.dart.R.styleable.AmountCardSelection;
  public static int amountCardSelectionCardColor = dk.velrilia.projects.dart.R.styleable.AmountCardSelection_amountCardColor;
  public static int amountCardSelectionTextColor = dk.velrilia.projects.dart.R.styleable.AmountCardSelection_amountTextColor;
}
