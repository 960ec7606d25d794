/*
 * Holds two reassignable static ints that differ by exactly one.
 */
package app.res.misc;

public final class ProfileStyleIds {

    public static int profileStyleIdA = 2132083269;

    public static int profileStyleIdB = 2132083270;
}
