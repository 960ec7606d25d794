/*
 * Holds view ids for the profile form screens as named int constants, so bindings can look views
 * up by these names instead of raw R.id fields. Each field copies one R.id value when the class is
 * first initialized and, being final, cannot be reassigned afterwards. Several names match fields
 * in res.Ids, res.ResourceIds and resources.CommonIds. Where the R.id name is also the same, both
 * fields hold the same id and find the same view.
 */
package res;

import dk.velrilia.projects.dart.R;

/** View ids of the profile form and its rows (bindings.ComplexFormBinding, ActionPromptBinding, CredentialsBinding,
 *  TitleBodyBinding, LabelValueBinding, TitleSubtitleBinding), layouts res/layout/profile_*.xml. */
public final class ConstraintIds {
    /**
     * Both hold the same R.id values as res.Ids.toolbar and res.Ids.backButton, so either class
     * finds the same views.
     */
    public static final int toolbar = R.id.toolbar;
    public static final int backButton = R.id.backButton;
    public static final int formContainer = R.id.formContainer;
    /**
     * Each input here has its own separate id for its layout, named with a Layout suffix
     * (nameInput and nameInputLayout, for example), and bindings look the two up independently.
     */
    public static final int nameInput = R.id.nameInput;
    public static final int nameInputLayout = R.id.nameInputLayout;
    public static final int emailInput = R.id.emailInput;
    public static final int emailInputLayout = R.id.emailInputLayout;
    /**
     * The two guideline ids share R.id values with res.Ids.startGuideline and endGuideline.
     */
    public static final int startGuideline = R.id.startGuideline;
    public static final int endGuideline = R.id.endGuideline;
    public static final int contentLayout = R.id.contentLayout;
    public static final int phoneInput = R.id.phoneInput;
    public static final int phoneInputLayout = R.id.phoneInputLayout;
    public static final int confirmButton = R.id.confirmButton;
    public static final int actionPrompt = R.id.actionPrompt;
    public static final int cityInput = R.id.cityInput;
    public static final int cityInputLayout = R.id.cityInputLayout;
    public static final int messageText = R.id.messageText;
    public static final int actionButton = R.id.actionButton;
    public static final int credentialsFirstInput = R.id.credentialsFirstInput;
    public static final int credentialsFirstInputLayout = R.id.credentialsFirstInputLayout;
    public static final int credentialsSecondInput = R.id.credentialsSecondInput;
    public static final int credentialsSecondInputLayout = R.id.credentialsSecondInputLayout;
    public static final int inputText = R.id.inputText;
    public static final int bodyText = R.id.bodyText;
    public static final int labelText = R.id.labelText;
    public static final int valueText = R.id.valueText;
    public static final int headingText = R.id.headingText;
    public static final int subtitleText = R.id.subtitleText;
    // phone verification form (bindings.ToolbarFormBinding, layout controller_msisdn_verification)
    public static final int titleText = R.id.titleText;
    /**
     * The verification form's firstInput and firstInputLayout are plain R.id.firstInput ids,
     * unrelated to the credentials rows' credentialsFirstInput pair above.
     */
    public static final int firstInput = R.id.firstInput;
    public static final int firstInputLayout = R.id.firstInputLayout;
    /**
     * This is the same R.id.cancelButton as res.Ids.cancelButton, res.ResourceIds.cancelButton and
     * resources.CommonIds.cancelButton.
     */
    public static final int cancelButton = R.id.cancelButton;
    // change e-mail: new address (bindings.InputFormBinding), code + password (bindings.FormBinding)
    public static final int inputLayout = R.id.inputLayout;
    /**
     * This is the same R.id.submitButton that resources.CommonIds.submitButton holds.
     */
    public static final int submitButton = R.id.submitButton;
    public static final int secondInput = R.id.secondInput;
    public static final int secondInputLayout = R.id.secondInputLayout;
}
