package emailchange;

import dk.velrilia.projects.dart.R;

/** Layouts of the change-e-mail steps (bindings.InputFormBinding, bindings.FormBinding). */
public final class LayoutIds {
    public static final int screenEnterEmail = R.layout.change_email_enter;
    public static final int changeEmailOtpPassword = R.layout.change_email_otp_password;
}
