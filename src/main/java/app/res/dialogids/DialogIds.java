/*
 * Ten public, non-final static int fields with no behaviour.
 */
package app.res.dialogids;

public final class DialogIds {
   public static int idOne = 2131361977;
   public static int idTwo = 2131362173;
   /**
    * Equal to ScreenIds.idOne; idFour and idTen likewise equal ScreenIds.idFour and
    * ScreenIds.idSix.
    */
   public static int idThree = 2131362261;
   public static int idFour = 2131362579;
   public static int idFive = 2131362822;
   public static int idSix = 2131363224;
   public static int idSeven = 2131363503;
   public static int idEight = 2131363523;
   public static int idNine = 2131363600;
   public static int idTen = 2131363607;
}
