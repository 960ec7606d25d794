/*
 * Holds two numbered ints and two R.layout IDs; the payment-option fields reuse the feed_list and
 * feed_card layouts.
 */
package res.ids.misc;

public final class MiscLayoutIds {

  public static int layoutA = 2131558589;
  public static int layoutB = 2131558743;
  // add-funds options (app/paymentoptions)
  public static int paymentOptionsLayout = dk.velrilia.projects.dart.R.layout.feed_list;
  public static int paymentOptionItemLayout = dk.velrilia.projects.dart.R.layout.feed_card;
}
