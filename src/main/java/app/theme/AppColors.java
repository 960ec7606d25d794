package app.theme;

import dk.velrilia.projects.dart.R;

/** Theme drawables the code reads through app.theme.AppColors; non-final, like the other id holders. */
public final class AppColors {
    /** List divider (app/internal/ChatListScreenImpl.kt). */
    public static int divider = R.drawable.list_divider;
}
