/*
 * Inflates the pay-button layout straight into a given parent and binds its single PayButton
 * child, keeping the parent as the binding's root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.wallet.button.PayButton;

import dk.velrilia.projects.dart.R;

/** View binding of layout/google_pay_button.xml (a merge into GooglePayButton: the wallet's pay button). */
public final class GooglePayButtonBinding implements ViewBinding {
    private final View rootView;
    public final PayButton button;

    private GooglePayButtonBinding(View rootView, PayButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GooglePayButtonBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // With a non-null parent, this inflate overload attaches the inflated views to parent,
        // which lets the next lookup find the button among parent's descendants.
        inflater.inflate(R.layout.google_pay_button, parent);
        int id = R.id.google_pay_pay_button;
        PayButton button = ViewBindings.findChildViewById(parent, id);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(parent.getResources().getResourceName(id)));
        }
        // getRoot therefore returns the parent passed in, not a newly created view.
        return new GooglePayButtonBinding(parent, button);
    }
}
