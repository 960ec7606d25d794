package baseui;

import dk.velrilia.projects.dart.R;

/** View ids of the base UI widgets (app/ui3/LoadingView, LoadingViewKt.findLoadingView). */
public final class Id {
    public static final int loadingView = R.id.loadingView;
}
