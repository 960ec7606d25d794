/*
 * Binds the action prompt layout, a ConstraintLayout root holding a message TextView and a
 * MaterialButton, to typed fields. bind returns a binding only when both children exist under the
 * root.
 */
package bindings;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import res.ConstraintIds;

public final class ActionPromptBinding implements ViewBinding {
    public final MaterialButton actionButton;
    /**
     * Same object as root, because bind passes the root view for both.
     */
    public final ConstraintLayout container;
    public final TextView messageText;
    public final ConstraintLayout root;

    public ActionPromptBinding(ConstraintLayout root, TextView messageText, MaterialButton actionButton, ConstraintLayout container) {
        this.root = root;
        this.messageText = messageText;
        this.actionButton = actionButton;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * messageText is searched first, so when both children are missing the exception names
     * messageText. id always holds the ID being looked up, which lets the throw name the one that
     * failed.
     */
    public static ActionPromptBinding bind(View rootView) {
        int id = ConstraintIds.messageText;
        TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (messageText != null) {
            id = ConstraintIds.actionButton;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                // The root must be a ConstraintLayout, and this cast runs only after both children
                // are found.
                ConstraintLayout container = (ConstraintLayout) rootView;
                return new ActionPromptBinding((ConstraintLayout) rootView, messageText, actionButton, container);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
