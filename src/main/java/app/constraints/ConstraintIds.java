package app.constraints;

import dk.velrilia.projects.dart.R;

/** Destinations the change-e-mail code step (app.confirmation.ui.ConfirmationPresenter) opens: "Send a new code" and the help link. */
public final class ConstraintIds {
    public static final int RESEND = R.id.emailOtpPasswordResend;
    public static final int HELP = R.id.changeEmailOtpHelp;
}
