/*
 * Holds six reassignable static ints in ascending order, from 2131361970 up to 2131363437.
 */
package app.res.ids2;

public final class ViewIds {

    public static int viewIdA = 2131361970;

    public static int viewIdB = 2131362261;

    public static int viewIdC = 2131362579;

    public static int viewIdD = 2131362582;

    public static int viewIdE = 2131363008;

    public static int viewIdF = 2131363437;
}
