package dialogs;

import dk.velrilia.projects.dart.R;

/** Navigation destination ids of shared dialogs. */
public final class DialogIds {
    public static int ok = R.id.dialog_ok;
}
