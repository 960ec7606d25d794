/*
 * Gives the e-mail account controllers their layout ids by name, each field copying one R.layout
 * value: change password, code and new password, new password at sign-in, forgot password and the
 * sign-up steps.
 */
package emailresources;

import dk.velrilia.projects.dart.R;

/** Layouts of the e-mail account screens. */
public final class LayoutIds {
    public static final int emailChangePassword = R.layout.email_change_password;
    public static final int screenEmailOtpPassword = R.layout.email_otp_password;
    public static final int emailLoginNewPassword = R.layout.email_login_new_password;
    public static final int screenEmailForgotPassword = R.layout.email_forgot_password;
    public static final int signupOtp = R.layout.signup_otp;
    public static final int controller_signup_pin = R.layout.controller_signup_pin;
    public static final int controller_email_signup = R.layout.controller_email_signup;
}
