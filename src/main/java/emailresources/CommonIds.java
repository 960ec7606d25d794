/*
 * Maps names used by the e-mail account controllers to navigation ids of their graphs; each field
 * copies one R.id value, so callers read these names instead of R directly.
 */
package emailresources;

import dk.velrilia.projects.dart.R;

/** Navigation ids of the change-password screen (EmailChangePasswordController), graph res/xml/email_change_password.xml. */
public final class CommonIds {
    /**
     * The five fields from here resolve to the change-password screen's network, server, unknown,
     * general and offline error destinations, in that order.
     */
    public static final int loading = R.id.emailChangePasswordNetworkError;
    public static final int loadingFinished = R.id.emailChangePasswordServerError;
    public static final int otpRequested = R.id.emailChangePasswordUnknownError;
    public static final int changePasswordResult = R.id.emailChangePasswordError;
    public static final int cancel = R.id.emailChangePasswordOffline;
    public static final int actionFromEmailChangePasswordToOtpPassword = R.id.actionFromEmailChangePasswordToOtpPassword;
    // Code + new password step (EmailOtpPasswordController)
    public static final int actionOtpAlternative = R.id.actionOtpAlternative;
    /**
     * Code step fields take R.id.actionOtp ids; actionBack and actionContinue are named without
     * the Otp prefix their ids carry.
     */
    public static final int actionBack = R.id.actionOtpBack;
    public static final int actionContinue = R.id.actionOtpContinue;
    public static final int actionOtpRetry = R.id.actionOtpRetry;
    public static final int actionOtpResend = R.id.actionOtpResend;
    public static final int actionOtpCancel = R.id.actionOtpCancel;
    // New password at sign-in (EmailLoginNewPasswordController), graph res/xml/email_login.xml
    public static final int popUpTarget = R.id.emailLogin;
    public static final int signupProfile = R.id.actionSignupProfile;
    public static final int passwordReset = R.id.actionPasswordReset;
    public static final int loginError = R.id.actionErrorMessage;
    // Forgot password's e-mail form (EmailForgotPasswordController), graph res/xml/email_login.xml
    public static final int actionScreenEmailForgotPasswordToNavOtpForgotPassword = R.id.actionForgotPasswordToOtpPassword;
    /**
     * Both resolve to the same id as otpRequested, the change-password screen's unknown-error
     * destination.
     */
    public static final int actionForgotPasswordRetry = R.id.emailChangePasswordUnknownError;
    public static final int actionForgotPasswordResend = R.id.emailChangePasswordUnknownError;
}
