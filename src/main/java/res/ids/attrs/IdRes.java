/*
 * Names the view ids of the top-up screens as non-final static ints, each copied from an R.id
 * value at class initialization and read at its current value. Field names here are camelCase
 * while most of the R.id names they hold are snake_case.
 */
package res.ids.attrs;

import dk.velrilia.projects.dart.R;

/**
 * View ids the top-up bindings (app/binding/payment/PaymentScreenBinding, SlideButtonBinding,
 * AmountSelectionBinding) look up; the layouts are res/layout/topup_*.xml. Non-final, like the other id holders.
 */
public final class IdRes {
  public static int barrier = R.id.barrier;
  /**
   * This holds R.id.content_layout, a different id from the R.id.contentLayout held by the
   * contentLayout fields in res.ConstraintIds and resources.CommonIds.
   */
  public static int contentLayout = R.id.content_layout;
  public static int firstRow = R.id.first_row;
  public static int secondRow = R.id.second_row;
  public static int paymentMethod = R.id.payment_method;
  public static int list = R.id.list;
  public static int header = R.id.header;
  public static int amountInput = R.id.amount_input;
  /**
   * This is the same R.id.toolbar as the other id classes' toolbar fields.
   */
  public static int toolbar = R.id.toolbar;
  public static int footer = R.id.footer;
  /**
   * The six labels are six separate ids, one per label view.
   */
  public static int label1 = R.id.label1;
  public static int label2 = R.id.label2;
  public static int label3 = R.id.label3;
  public static int label4 = R.id.label4;
  public static int label5 = R.id.label5;
  public static int label6 = R.id.label6;
  public static int slider = R.id.slider;
  public static int button = R.id.button;
  public static int selection = R.id.selection;
}
