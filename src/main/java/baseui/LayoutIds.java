package baseui;

import dk.velrilia.projects.dart.R;

/** Layouts of the base UI widgets (app/ui3/LoadingView). */
public final class LayoutIds {
    public static final int viewLoading = R.layout.view_loading;
}
