package signup;

import dk.velrilia.projects.dart.R;

/** Navigation ids of the e-mail sign-up code step (SignupOtpController), actions of res/xml/email_login.xml. */
public final class CommonIds {
    public static final int start = R.id.signupOtpStart;
    public static final int next = R.id.signupOtpNext;
    public static final int signupProfile = R.id.signupOtpProfile;
    public static final int unexpectedErrorDialog = R.id.signupOtpUnexpectedError;
    public static final int accountBlocked = R.id.signupOtpAccountBlocked;
    public static final int tooManyAttemptsDialog = R.id.signupOtpTooManyAttempts;
    public static final int migration = R.id.signupOtpMigration;
    public static final int expiredOtpDialog = R.id.signupOtpExpired;
    public static final int otpSent = R.id.signupOtpSent;
    public static final int invalidOtpDialog = R.id.signupOtpInvalid;
    public static final int networkErrorDialog = R.id.signupOtpNetworkError;
    public static final int support = R.id.signupOtpSupport;
    // the PIN step (SignupPinController)
    public static final int checkin_on = R.id.signupPinNext;
    public static final int home = R.id.signupPinHome;
    public static final int retry = R.id.signupPinRetry;
    // the e-mail + password step (EmailSignupController; checkin_on and home are also its actions there)
    public static final int privacy = R.id.signupEmailPrivacy;
    public static final int action_from_signup_email_to_signup_otp = R.id.action_from_signup_email_to_signup_otp;
    // the phone-number change's code step (SignupOtpMigrationController)
    public static final int genericErrorDialog = R.id.signupOtpGenericError;
}
