package uires;

import dk.velrilia.projects.dart.R;

/** View ids the hand-written bindings in ui/binding look up (non-final, like the other id holders). */
public final class Id {
    public static int actionButton = R.id.actionButton;
    public static int titleText = R.id.titleText;
    public static int iconView = R.id.iconView;
    public static int labelText = R.id.labelText;
    public static int textInput = R.id.textInput;
    public static int textLayout = R.id.textLayout;
    public static int iconStart = R.id.iconStart;
    public static int iconEnd = R.id.iconEnd;
    public static int iconClear = R.id.iconClear;
    public static int secondaryInput = R.id.secondaryInput;
    public static int secondaryLayout = R.id.secondaryLayout;
    public static int hintText = R.id.hintText;
}
