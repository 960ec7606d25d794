/*
 * Binds a form layout holding two text inputs, their two layouts, three icons and a hint text to
 * typed fields. bind looks up all eight children by ID in a fixed order and builds the binding
 * only when every one is found; otherwise it throws, naming the first missing ID.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import uires.Id;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormInputBinding implements ViewBinding {
    // Fields
    public final View rootView;
    public final TextInputEditText textInput;
    public final TextInputLayout textLayout;
    public final ImageView iconStart;
    public final ImageView iconEnd;
    public final ImageView iconClear;
    public final TextInputEditText secondaryInput;
    public final TextInputLayout secondaryLayout;
    public final TextView hintText;

    // Constructor
    public FormInputBinding(View rootView, TextInputEditText textInput, TextInputLayout textLayout,
                     ImageView iconStart, ImageView iconEnd, ImageView iconClear,
                     TextInputEditText secondaryInput, TextInputLayout secondaryLayout,
                     TextView hintText) {
        // Stores the views as given with no checks; bind is the path that guarantees none of them
        // is null.
        this.rootView = rootView;
        this.textInput = textInput;
        this.textLayout = textLayout;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.iconClear = iconClear;
        this.secondaryInput = secondaryInput;
        this.secondaryLayout = secondaryLayout;
        this.hintText = hintText;
    }

    // Binding method
    public static FormInputBinding bind(View view) {
        // Each nested lookup first stores its ID in id, so on failure id names the missing child;
        // the nesting also stops at the first null, leaving later children unsearched.
        int id = Id.textInput;
        TextInputEditText textInput = ViewBindings.findChildViewById(view, id);
        if (textInput != null) {
            id = Id.textLayout;
            TextInputLayout textLayout = ViewBindings.findChildViewById(view, id);
            if (textLayout != null) {
                id = Id.iconStart;
                ImageView iconStart = ViewBindings.findChildViewById(view, id);
                if (iconStart != null) {
                    id = Id.iconEnd;
                    ImageView iconEnd = ViewBindings.findChildViewById(view, id);
                    if (iconEnd != null) {
                        id = Id.iconClear;
                        ImageView iconClear = ViewBindings.findChildViewById(view, id);
                        if (iconClear != null) {
                            // If iconClear is found but secondaryInput is not, id is
                            // Id.secondaryInput at this point and the exception below reports that
                            // name.
                            id = Id.secondaryInput;
                            TextInputEditText secondaryInput = ViewBindings.findChildViewById(view, id);
                            if (secondaryInput != null) {
                                id = Id.secondaryLayout;
                                TextInputLayout secondaryLayout = ViewBindings.findChildViewById(view, id);
                                if (secondaryLayout != null) {
                                    id = Id.hintText;
                                    TextView hintText = ViewBindings.findChildViewById(view, id);
                                    if (hintText != null) {
                                        // Reached only when all eight lookups succeeded; the
                                        // argument order must match the constructor's parameter
                                        // order, since several parameters share a type and a swap
                                        // would still compile.
                                        return new FormInputBinding(view, textInput, textLayout, iconStart, iconEnd, iconClear, secondaryInput, secondaryLayout, hintText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name; a NullPointerException is
        // thrown instead of returning a partial binding.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // ViewBinding implementation
    @Override
    public View getRoot() {
        return rootView;
    }
}
