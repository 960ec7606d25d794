/*
 * Holds typed references to a row's ConstraintLayout root, its button and its title text, built by
 * bind from an already inflated view. bind looks up the button first and then the title, and stops
 * at the first one that is absent.
 */
package app.ui.binding5;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ResourceIds;

public final class ButtonRowBinding implements ViewBinding {
    public final Button actionButton;

    public final ConstraintLayout root;

    public final TextView titleView;

    public ButtonRowBinding(ConstraintLayout root, Button actionButton, TextView titleView) {
        this.root = root;
        this.actionButton = actionButton;
        this.titleView = titleView;
    }

    @Override // ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ButtonRowBinding bind(View view) {
        int id = ResourceIds.rowButton;
        Button actionButton = (Button) ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = ResourceIds.rowTitle;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, id);
            if (titleView != null) {
                return new ButtonRowBinding((ConstraintLayout) view, actionButton, titleView);
            }
        }
        // Reached when either lookup returns null. id still holds the id tried last, so the
        // message names the missing child, and it names the title only when the button was found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
