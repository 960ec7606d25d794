package res.ids.widgets;

import dk.velrilia.projects.dart.R;

/** Strings of the shared flow widgets. */
public final class UiStrings {
    public static final int loadingDescription = R.string.loading_description;
}
