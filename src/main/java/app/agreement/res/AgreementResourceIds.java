/*
 * Holds ten named resource IDs as public static ints whose values rise by one in declaration
 * order.
 */
package app.agreement.res;

/** Named resource identifiers. */
public final class AgreementResourceIds {
  /**
   * Lowest of the run; each later field is one higher than the one before.
   */
  public static int colorTextPrimary = 2131100760;

  public static int colorTextSecondary = 2131100761;

  public static int colorAccent = 2131100762;

  public static int colorDivider = 2131100763;

  public static int colorBackground = 2131100764;

  public static int colorError = 2131100765;

  public static int colorSuccess = 2131100766;

  public static int colorWarning = 2131100767;

  public static int colorLink = 2131100768;

  public static int colorDisabled = 2131100769;
}
