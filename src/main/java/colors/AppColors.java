package colors;

import dk.velrilia.projects.dart.R;

/** Drawables read through colors.AppColors (app/help/presentation/SupportScreen.kt); non-final, like the other id holders. */
public final class AppColors {
    /** Icon of the help screen's "call us" row. */
    public static int accent = R.drawable.ic_call_accent;
}
