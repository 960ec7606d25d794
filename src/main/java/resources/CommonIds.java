/*
 * Collects final int view ids for the sign-up and sign-in form bindings, each copied once from an
 * R.id value when the class initializes. Many of these ids are shared with other holders through
 * the same R.id name. Fields with similar names that point at different R.id names find different
 * views, so the right-hand id decides each lookup.
 */
package resources;

import dk.velrilia.projects.dart.R;

/** View ids of the form bindings in app/ui/binding2 (ExtendedFormBinding: the e-mail sign-in form, layout controller_email_login). */
public final class CommonIds {
    public static final int firstContainer = R.id.firstContainer;
    public static final int extraButton = R.id.extraButton;
    public static final int input = R.id.input;
    /**
     * This is the same R.id.inputLayout as res.ConstraintIds.inputLayout.
     */
    public static final int inputLayout = R.id.inputLayout;
    public static final int alternateButton = R.id.alternateButton;
    public static final int formLabel = R.id.formLabel;
    public static final int secondFieldInput = R.id.secondFieldInput;
    public static final int firstFieldInput = R.id.firstFieldInput;
    public static final int firstFieldInputLayout = R.id.firstFieldInputLayout;
    public static final int optionButton = R.id.optionButton;
    public static final int secondFieldInputLayout = R.id.secondFieldInputLayout;
    public static final int auxiliaryButton = R.id.auxiliaryButton;
    public static final int secondContainer = R.id.secondContainer;
    /**
     * This is the same R.id.primaryButton as res.Ids.primaryButton.
     */
    public static final int primaryButton = R.id.primaryButton;
    public static final int inputLabel = R.id.inputLabel;
    /**
     * This is the same R.id.toolbar as the toolbar fields of the other id classes.
     */
    public static final int toolbar = R.id.toolbar;
    // app.ui.binding2.DualInputFormBinding (layout email_change_password)
    public static final int primaryInput = R.id.primaryInput;
    public static final int primaryInputLayout = R.id.primaryInputLayout;
    public static final int label = R.id.label;
    public static final int secondaryInput = R.id.secondaryInput;
    public static final int secondaryInputLayout = R.id.secondaryInputLayout;
    // app.ui.binding2.InputFormBinding (layout controller_signup_pin)
    public static final int singleInput = R.id.singleInput;
    public static final int singleInputLayout = R.id.singleInputLayout;
    // app.ui.binding2.FormScreenBinding (layout controller_signup_profile)
    public static final int submitButton = R.id.submitButton;
    public static final int titleText = R.id.titleText;
    /**
     * nameInput, emailInput and phoneInput match res.ConstraintIds. Their layout ids are
     * R.id.nameLayout, emailLayout and phoneLayout here, which differ from the InputLayout ids
     * there.
     */
    public static final int nameInput = R.id.nameInput;
    public static final int nameLayout = R.id.nameLayout;
    public static final int emailInput = R.id.emailInput;
    public static final int emailLayout = R.id.emailLayout;
    public static final int contentLayout = R.id.contentLayout;
    public static final int phoneInput = R.id.phoneInput;
    public static final int phoneLayout = R.id.phoneLayout;
    /**
     * This is the same R.id.cancelButton as in res.ConstraintIds and res.Ids.
     */
    public static final int cancelButton = R.id.cancelButton;
    public static final int passwordLayout = R.id.passwordLayout;
    public static final int passwordInput = R.id.passwordInput;
    // app.ui.binding2.ProgressFormBinding (layout controller_signup_msisdn_migration)
    public static final int secondaryButton = R.id.secondaryButton;
    public static final int progressLabel = R.id.progressLabel;
    public static final int contentContainer = R.id.contentContainer;
    public static final int progressInput = R.id.progressInput;
    public static final int progressInputLayout = R.id.progressInputLayout;
    /**
     * R.id.progressIndicator differs from R.id.progress_indicator in res.Ids but matches
     * resources.ViewIds.progressIndicator.
     */
    public static final int progressIndicator = R.id.progressIndicator;
}
