package verification;

import dk.velrilia.projects.dart.R;

/** The change-e-mail code step's destination (res/xml/email_profile.xml): its result key, and the pop target on success. */
public final class VerificationDestinations {
    public static final int changeEmailOtp = R.id.changeEmailOtp;
}
