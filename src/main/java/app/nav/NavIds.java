package app.nav;

import dk.velrilia.projects.dart.R;

/** Destination of the code step's "Send a new code" (app.otp3.OtpPresenter). */
public final class NavIds {
    public static final int resendOtpDestination = R.id.emailOtpPasswordResend;
}
