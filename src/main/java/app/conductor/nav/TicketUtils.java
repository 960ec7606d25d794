package app.conductor.nav;

import dk.velrilia.projects.dart.R;

/** Animations of navigation actions (EmailLoginController's social-provider action). */
public final class TicketUtils {
    public static final int enter = R.anim.slide_in_right;
    public static final int exit = R.anim.slide_out_left;
    public static final int socialProviderPopEnter = R.anim.slide_in_left;
    public static final int socialProviderPopExit = R.anim.slide_out_right;
    public static final int popEnter = R.anim.slide_in_left;
    public static final int popExit = R.anim.slide_out_right;
    /** Where the e-mail sign-up steps go back to: the e-mail sign-in (res/xml/email_login.xml). */
    public static final int popUpToDestinationId = R.id.emailLogin;
}
