package app.layouts;

import dk.velrilia.projects.dart.R;

/** Layouts of the sign-up steps (app/otp2/OtpController) and the blocked-account screen (accountcheck). */
public final class LayoutIds {
    public static final int otp = R.layout.otp_form;
    public static final int blockedAccount = R.layout.controller_blocked_account;
}
