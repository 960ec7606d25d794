package app.lifecycle;

import dk.velrilia.projects.dart.R;

/**
 * View ids shared by several screens' bindings (symbolic: no numeric values in the tree).
 * Non-final, so javac reads these at use time instead of inlining them.
 */
public final class ScreenIds {

    public static int bodyText = R.id.body_text;
    public static int firstButton = R.id.first_button;
    public static int numberPicker = R.id.number_picker;
    public static int pickerSecondButton = R.id.picker_second_button;
}
