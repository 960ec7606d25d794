package uires;

import dk.velrilia.projects.dart.R;

/** View ids the hand-written bindings in ui/binding look up (non-final, like the other id holders). */
public final class Id {
    public static int actionButton = R.id.actionButton;
    public static int titleText = R.id.titleText;
}
