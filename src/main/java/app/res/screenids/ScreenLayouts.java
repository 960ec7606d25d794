/*
 * Three public static int fields; emailOtp is copied from another class when this class
 * initialises.
 */
package app.res.screenids;

public final class ScreenLayouts {
   public static int layoutOne = 2131558545;
   public static int layoutTwo = 2131558550;
   public static int emailOtp = dk.velrilia.projects.dart.R.layout.email_otp;
}
