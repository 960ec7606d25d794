package navgraph;

import dk.velrilia.projects.dart.R;

/** Destinations the code + new password step returns to: the step itself holds the pop target that change password leaves
 *  it (EmailChangePasswordController.sendOtp); the forgot-password form is the other way in. */
public final class NavigationIds {
    public static final int mainDestination = R.id.emailOtpPassword;
    public static final int secondaryDestination = R.id.emailForgotPassword;
}
