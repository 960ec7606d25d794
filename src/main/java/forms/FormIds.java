package forms;

import dk.velrilia.projects.dart.R;

/**
 * View ids of the legacy-migration forms (ui.bindings.ProfileFormBinding: e-mail + password step,
 * ui.bindings.FormScreenBinding: e-mail code step), the ids the sign-in layouts use.
 */
public final class FormIds {
    public static final int firstInput = R.id.input;
    public static final int firstInputLayout = R.id.inputLayout;
    public static final int secondInput = R.id.secondFieldInput;
    public static final int secondInputLayout = R.id.secondFieldInputLayout;
    public static final int contentLayout = R.id.secondContainer;
    public static final int primaryButton = R.id.primaryButton;
    public static final int secondaryButton = R.id.alternateButton;
    public static final int toolbar = R.id.toolbar;
    public static final int hintText = R.id.formLabel;
    public static final int titleText = R.id.formLabel;
    public static final int emailInput = R.id.input;
    public static final int emailInputLayout = R.id.inputLayout;
    public static final int controllerContainer = R.id.controllerContainer;
}
