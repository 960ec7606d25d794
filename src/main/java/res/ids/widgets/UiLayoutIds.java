package res.ids.widgets;

import dk.velrilia.projects.dart.R;

/** Layouts of the shared flow widgets. */
public final class UiLayoutIds {
    public static final int loadingLayout = R.layout.loading_flow;
}
