package passwordresources;

import dk.velrilia.projects.dart.R;

/** Destination ids of the change-password graph (res/xml/email_change_password.xml). */
public final class PasswordIds {
    public static final int otpPasswordDestination = R.id.emailOtpPassword;
    public static final int changePasswordPopTarget = R.id.emailChangePassword;
}
