package res.ids.attrs;

/**
 * Mutable statics: reassigning one changes it for every reader.
 */
public final class StringIdsMisc {
  public static int stringA = 2132083649;
  public static int stringB = 2132083675;
  /** The top-up amount card's default style (AmountCardSelection's defStyleRes). */
  public static int amountCardSelectionDefaultStyle = dk.velrilia.projects.dart.R.style.AmountCardSelection;
}
