package res.ids.attrs;

/**
 * Non-final statics, so their values are read at runtime.
 */
public final class LayoutIdsMisc {
  public static int layoutA = 2131558461;
  public static int layoutB = 2131558531;
  public static int layoutC = 2131558625;
  public static int layoutD = 2131558728;
  /** The top-up amount card's content (AmountCardSelection) and a fixed-amount item (FixedAmountItem). */
  public static int amountCardSelection = dk.velrilia.projects.dart.R.layout.topup_amount_card_selection;
  public static int amount_selection = dk.velrilia.projects.dart.R.layout.topup_amount_selection;
  /** The top-up checkout screen (checkout/CheckoutController): an empty ConstraintLayout under the loading overlay. */
  public static int checkout = dk.velrilia.projects.dart.R.layout.checkout;
}
