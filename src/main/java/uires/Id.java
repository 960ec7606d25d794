package uires;

import dk.velrilia.projects.dart.R;

/** View ids the hand-written bindings in ui/binding look up (non-final, like the other id holders). */
public final class Id {
    public static int actionButton = R.id.actionButton;
    public static int titleText = R.id.titleText;
    public static int iconView = R.id.iconView;
    public static int labelText = R.id.labelText;
}
