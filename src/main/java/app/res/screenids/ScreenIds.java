/*
 * Eight public, non-final static int fields with no behaviour; idOne, idFour and idSix hold the
 * same values as DialogIds.idThree, idFour and idTen.
 */
package app.res.screenids;

public final class ScreenIds {
   public static int idOne = 2131362261;
   public static int idTwo = 2131362375;
   public static int idThree = 2131362377;
   public static int idFour = 2131362579;
   public static int idFive = 2131363259;
   public static int idSix = 2131363607;
   public static int idSeven = 2131363698;
   public static int idEight = 2131363699;
}
