package app.layouts;

import dk.velrilia.projects.dart.R;

/** Layouts of the sign-up steps (app/otp2/OtpController). */
public final class LayoutIds {
    public static final int otp = R.layout.otp_form;
}
