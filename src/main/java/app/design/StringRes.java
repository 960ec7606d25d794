package app.design;

import dk.velrilia.projects.dart.R;

/** Strings of the design system that app/ui/ToolbarKt.kt reads; non-final, like the other id holders. */
public final class StringRes {
    public static int navigateUp = R.string.toolbar_navigate_up;
    public static int close = R.string.toolbar_close;
}
