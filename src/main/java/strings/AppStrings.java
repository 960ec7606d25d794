package strings;

import dk.velrilia.projects.dart.R;

/**
 * String resource ids that app.di.module.AppModule reads by name
 * (non-final, like the other id holders). Only the intro tour's strings so far.
 */
public final class AppStrings {
    public static int introFirstTitle = R.string.intro_first_title;
    public static int introFirstMessage = R.string.intro_first_message;
    public static int introSecondTitle = R.string.intro_second_title;
    public static int introSecondMessage = R.string.intro_second_message;
    public static int introThirdTitle = R.string.intro_third_title;
    public static int introThirdMessage = R.string.intro_third_message;
    public static int introFourthTitle = R.string.intro_fourth_title;
    public static int introFourthMessage = R.string.intro_fourth_message;
}
