package baseui;

import dk.velrilia.projects.dart.R;

/** Theme attributes of the base UI widgets (app/ui3/LoadingView). */
public final class Attr {
    public static final int loadingViewStyle = R.attr.loadingViewStyle;
}
