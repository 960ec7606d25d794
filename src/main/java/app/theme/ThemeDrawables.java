package app.theme;

import dk.velrilia.projects.dart.R;

/** Drawables the top-up screen (checkout/TopUpViewImpl) names; non-final, like the other id holders. */
public final class ThemeDrawables {
    /** The slider's thumb once an auto-load is set up. */
    public static int autoLoadCompleteIcon = R.drawable.topup_auto_load_complete;
}
