/*
 * Wraps an inflated dialog view tree and exposes its title, message and three buttons as typed
 * final fields. The static bind looks each child up once by id, in a fixed order, and either
 * returns a fully filled binding or throws, so callers read the fields and getRoot with no further
 * lookups.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout/dialog_bottom_sheet.xml (app.controller.DialogController). */
public final class DialogBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final TextView message;
    public final Button buttonNegative;
    public final Button buttonNeutral;
    public final Button buttonPositive;

    private DialogBinding(View rootView, TextView title, TextView message, Button buttonNegative,
                          Button buttonNeutral, Button buttonPositive) {
        this.rootView = rootView;
        this.title = title;
        this.message = message;
        this.buttonNegative = buttonNegative;
        this.buttonNeutral = buttonNeutral;
        this.buttonPositive = buttonPositive;
    }

    /**
     * Lookups run title, message, negative, neutral, positive, and the first null ends the chain.
     * Because id is reassigned just before each lookup, it still holds the failing id when control
     * falls through to the throw. For example, if title and message exist but the negative button
     * does not, the message names button_negative.
     */
    public static DialogBinding bind(View view) {
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(view, id);
            if (message != null) {
                id = R.id.button_negative;
                Button buttonNegative = ViewBindings.findChildViewById(view, id);
                if (buttonNegative != null) {
                    id = R.id.button_neutral;
                    Button buttonNeutral = ViewBindings.findChildViewById(view, id);
                    if (buttonNeutral != null) {
                        id = R.id.button_positive;
                        Button buttonPositive = ViewBindings.findChildViewById(view, id);
                        if (buttonPositive != null) {
                            return new DialogBinding(view, title, message, buttonNegative, buttonNeutral, buttonPositive);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
