/*
 * Holds five reassignable static ints, and the last three are consecutive, 2131363117 to
 * 2131363119.
 */
package app.res.misc;

public final class ProfileViewIds {

    public static int profileViewIdA = 2131362386;

    public static int profileViewIdB = 2131362482;

    public static int profileViewIdC = 2131363117;

    public static int profileViewIdD = 2131363118;

    public static int profileViewIdE = 2131363119;
}
