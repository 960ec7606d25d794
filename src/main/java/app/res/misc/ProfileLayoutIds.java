/*
 * Holds a single reassignable static int field.
 */
package app.res.misc;

public final class ProfileLayoutIds {

    public static int profileLayoutId = 2131558854;
}
