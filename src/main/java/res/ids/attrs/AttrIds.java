package res.ids.attrs;

/**
 * attrOne holds the same value as the single element of StyleableIds.styleableD.
 */
public final class AttrIds {

  public static int attrOne = 2130969061;
  /** Theme attribute holding the top-up amount card's style (AmountCardSelection). */
  public static int amountCardSelectionStyle = dk.velrilia.projects.dart.R.attr.amountCardSelectionStyle;
}
