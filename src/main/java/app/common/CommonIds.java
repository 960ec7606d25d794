package app.common;

import dk.velrilia.projects.dart.R;

/**
 * Navigation action ids of the e-mail sign-in screen (EmailLoginController, EmailLoginDirections). The
 * navigation graph that defines these actions is not in the tree: the ids exist, no graph holds them.
 */
public final class CommonIds {
    public static final int actionLoginComplete = R.id.actionLoginComplete;
    public static final int actionForgotPassword = R.id.actionForgotPassword;
    public static final int actionPasswordReset = R.id.actionPasswordReset;
    public static final int actionEmailVerification = R.id.actionEmailVerification;
    public static final int actionTermsOfUse = R.id.actionTermsOfUse;
    public static final int actionAccountLocked = R.id.actionAccountLocked;
    public static final int actionSocialProvider = R.id.actionSocialProvider;
    public static final int actionMfaPrompt = R.id.actionMfaPrompt;
    public static final int actionSignupProfile = R.id.actionSignupProfile;
    public static final int actionErrorMessage = R.id.actionErrorMessage;
    public static final int actionToErrorOtpVerificationRequired = R.id.actionToErrorOtpVerificationRequired;
    // Code + new password step (app.otp3.OtpPresenter)
    public static final int loadingText = R.string.loading_description;
    public static final int otpTitle = R.string.reset_password_otp_title;
    public static final int authOtpLabel = R.string.reset_password_otp_label;
    public static final int otpError = R.string.otp_error_invalid;
    public static final int passwordError = R.string.error_password_too_short;
}
