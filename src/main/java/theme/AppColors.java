package theme;

import dk.velrilia.projects.dart.R;

/** Theme art the code reads through theme.AppColors; non-final, like the other id holders. */
public final class AppColors {
    /** Header drawable of the employer e-mail confirmation (app/email2/EmailFlowController). */
    public static int emailConfirmation = R.drawable.email_confirmation;
    /** Navigation icon of the checkout terms toolbar. */
    public static int toolbar_navigation_icon = R.drawable.ic_toolbar_navigation;
}
