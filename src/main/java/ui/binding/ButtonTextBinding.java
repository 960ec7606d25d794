/*
 * Binds a layout's action button and title text to typed fields, failing fast when either child is
 * absent from the given view.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uires.Id;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonTextBinding implements ViewBinding {
    // Fields
    public final View rootView;
    public final Button actionButton;
    public final TextView titleText;

    // Constructor
    public ButtonTextBinding(View rootView, Button actionButton, TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    // Binding method
    public static ButtonTextBinding bind(View view) {
        // id holds the ID currently being looked up, so when a lookup returns null the error below
        // names that ID: with the button present but the title missing, it reports Id.titleText.
        int id = Id.actionButton;
        Button actionButton = ViewBindings.findChildViewById(view, id);
        if (actionButton != null) {
            id = Id.titleText;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                return new ButtonTextBinding(view, actionButton, titleText);
            }
        }
        // Reached only when one of the two child lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ViewBinding implementation
    @Override
    public View getRoot() {
        return rootView;
    }
}
