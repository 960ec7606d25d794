package ids;

import dk.velrilia.projects.dart.R;

/** Navigation ids of the profile screen (ProfileController, ProfileActions), graph res/xml/email_profile.xml, and the
 *  phone field's verify anchor (verification/VerificationViewsKt). */
public final class ConstraintIds {
    public static final int profile = R.id.emailProfile;
    public static final int terms = R.id.actionFromProfileToTerms;
    public static final int changeEmail = R.id.actionFromProfileToChangeEmail;
    public static final int support = R.id.actionFromProfileToSupport;
    public static final int changePassword = R.id.actionFromProfileToChangePassword;
    public static final int logout = R.id.actionFromProfileToLogout;
    public static final int deleteAccount = R.id.actionFromProfileToDeleteAccount;
    public static final int actionFromProfileToMsisdnVerification = R.id.actionFromProfileToMsisdnVerification;
    /** The country picker's destination (CountryCodeController); its pick is read back under this id. */
    public static final int countryResult = R.id.country_selection;
    /** Phone verification (MSISDNVerificationController): its error dialogs, graph res/xml/email_profile.xml. */
    public static final int actionNetworkError = R.id.actionMsisdnNetworkError;
    public static final int actionInvalidOtp = R.id.actionMsisdnInvalidOtp;
    public static final int actionExpiredOtp = R.id.actionMsisdnExpiredOtp;
    public static final int actionTooManyAttempts = R.id.actionMsisdnTooManyAttempts;
    public static final int actionUnexpectedError = R.id.actionMsisdnUnexpectedError;
    public static final int actionGenericError = R.id.actionMsisdnGenericError;
    /** The phone field's end moves to the end guideline while the verify prompt shows (layout profile_form). */
    public static final int constrainedViewId = R.id.phoneInputLayout;
    public static final int verifyAnchorId = R.id.endGuideline;
}
