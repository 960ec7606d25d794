/*
 * Binds a form screen's inflated view tree to typed fields. bind looks up each required child by
 * ID in a fixed order, descends into the nested action prompt through ActionPromptBinding.bind,
 * and passes every view to the constructor. The root must be a FrameLayout. The first missing
 * child aborts the whole bind with a NullPointerException naming its resource, so a binding exists
 * only when every view was found.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ConstraintIds;

public final class ComplexFormBinding implements ViewBinding {
    public final Button backButton;
    /**
     * Bound from its own included subtree, so its views are reached as actionPrompt.messageText
     * and actionPrompt.actionButton rather than directly.
     */
    public final ActionPromptBinding actionPrompt;
    public final TextInputEditText cityInput;
    public final TextInputLayout cityInputLayout;
    public final ConstraintLayout contentLayout;
    public final Guideline endGuideline;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailInputLayout;
    public final LinearLayout formContainer;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameInputLayout;
    /**
     * Despite its name, this is filled from the view with the confirmButton ID.
     */
    public final Button nextButton;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneInputLayout;
    public final Guideline startGuideline;
    public final TintableToolbar toolbar;
    public final FrameLayout root;

    /**
     * Parameter order differs from the field order above. bind passes arguments in this order, so
     * a new field must be added to both in matching positions.
     */
    public ComplexFormBinding(FrameLayout root2, Button backButton2, LinearLayout formContainer2, TextInputEditText nameInput2, TextInputLayout nameInputLayout2, TextInputEditText emailInput2, TextInputLayout emailInputLayout2, Guideline startGuideline2, Guideline endGuideline2, ConstraintLayout contentLayout2, TextInputEditText phoneInput2, TextInputLayout phoneInputLayout2, Button nextButton2, TintableToolbar toolbar2, ActionPromptBinding actionPrompt2, TextInputLayout cityInputLayout2, TextInputEditText cityInput2) {
        this.root = root2;
        this.backButton = backButton2;
        this.formContainer = formContainer2;
        this.nameInput = nameInput2;
        this.nameInputLayout = nameInputLayout2;
        this.emailInput = emailInput2;
        this.emailInputLayout = emailInputLayout2;
        this.startGuideline = startGuideline2;
        this.endGuideline = endGuideline2;
        this.contentLayout = contentLayout2;
        this.phoneInput = phoneInput2;
        this.phoneInputLayout = phoneInputLayout2;
        this.nextButton = nextButton2;
        this.toolbar = toolbar2;
        this.actionPrompt = actionPrompt2;
        this.cityInputLayout = cityInputLayout2;
        this.cityInput = cityInput2;
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    public static ComplexFormBinding bind(View rootView) {
        // id is reassigned before every lookup. When a lookup returns null, id still holds the ID
        // that failed, and the exception at the end can name it.
        int id = ConstraintIds.backButton;
        Button backButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
        if (backButton2 != null) {
            id = ConstraintIds.formContainer;
            LinearLayout formContainer2 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (formContainer2 != null) {
                id = ConstraintIds.nameInput;
                TextInputEditText nameInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                if (nameInput2 != null) {
                    id = ConstraintIds.nameInputLayout;
                    TextInputLayout nameInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (nameInputLayout2 != null) {
                        id = ConstraintIds.emailInput;
                        TextInputEditText emailInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                        if (emailInput2 != null) {
                            id = ConstraintIds.emailInputLayout;
                            TextInputLayout emailInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (emailInputLayout2 != null) {
                                id = ConstraintIds.startGuideline;
                                Guideline startGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                if (startGuideline2 != null) {
                                    id = ConstraintIds.endGuideline;
                                    Guideline endGuideline2 = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                    if (endGuideline2 != null) {
                                        id = ConstraintIds.contentLayout;
                                        ConstraintLayout contentLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (contentLayout2 != null) {
                                            id = ConstraintIds.phoneInput;
                                            TextInputEditText phoneInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                            if (phoneInput2 != null) {
                                                id = ConstraintIds.phoneInputLayout;
                                                TextInputLayout phoneInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (phoneInputLayout2 != null) {
                                                    // The next button is looked up under
                                                    // ConstraintIds.confirmButton, the same ID that
                                                    // InputFormBinding uses for its submit button.
                                                    id = ConstraintIds.confirmButton;
                                                    Button nextButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
                                                    if (nextButton2 != null) {
                                                        id = ConstraintIds.toolbar;
                                                        TintableToolbar toolbar2 = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar2 != null) {
                                                            id = ConstraintIds.actionPrompt;
                                                            // Fetched as a plain View because it is the root of
                                                            // an included layout. A missing include fails here,
                                                            // while a missing child inside it is reported by
                                                            // ActionPromptBinding.bind with that child's ID.
                                                            View actionPromptView = ViewBindings.findChildViewById(rootView, id);
                                                            if (actionPromptView != null) {
                                                                // Throws its own NullPointerException if the include
                                                                // lacks messageText or actionButton, and needs the
                                                                // include root to be a ConstraintLayout.
                                                                ActionPromptBinding actionPrompt2 = ActionPromptBinding.bind(actionPromptView);
                                                                id = ConstraintIds.cityInputLayout;
                                                                TextInputLayout cityInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (cityInputLayout2 != null) {
                                                                    id = ConstraintIds.cityInput;
                                                                    TextInputEditText cityInput2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                                    if (cityInput2 != null) {
                                                                        // The root is cast to FrameLayout only after every
                                                                        // child is found, so a root of another type passes
                                                                        // all lookups and then fails with
                                                                        // ClassCastException.
                                                                        return new ComplexFormBinding((FrameLayout) rootView, backButton2, formContainer2, nameInput2, nameInputLayout2, emailInput2, emailInputLayout2, startGuideline2, endGuideline2, contentLayout2, phoneInput2, phoneInputLayout2, nextButton2, toolbar2, actionPrompt2, cityInputLayout2, cityInput2);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from whichever check failed first. For example, if phoneInput is absent, id is
        // ConstraintIds.phoneInput and the later views are never searched.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
