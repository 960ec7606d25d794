/*
 * Holds twenty int values, idA through idT, whose values rise with the letter; the fields are
 * public, static and not final, so any code can reassign them.
 */
package res.ids.attrs;

public final class AttrViewIds {
  public static int idA = 2131362018;
  public static int idB = 2131362049;
  public static int idC = 2131362139;
  public static int idD = 2131362236;
  public static int idE = 2131363007;
  public static int idF = 2131363114;
  public static int idG = 2131363305;
  public static int idH = 2131363443;
  public static int idI = 2131363553;
  public static int idJ = 2131363587;
  /**
   * Same value as ItemIds.itemF, ViewIds.viewIdNine and WidgetIds.widgetUpperB.
   */
  public static int idK = 2131363607;
  public static int idL = 2131363615;
  public static int idM = 2131363617;
  public static int idN = 2131363642;
  public static int idO = 2131363648;
  public static int idP = 2131363649;
  public static int idQ = 2131363665;
  public static int idR = 2131363666;
  public static int idS = 2131363667;
  public static int idT = 2131363678;
}
