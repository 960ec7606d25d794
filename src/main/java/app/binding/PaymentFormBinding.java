/*
 * Binds a payment form whose root may be any View, either from an existing view through bind or by
 * inflating the payment_form layout into a parent through inflate. bind looks up six required
 * children, from the form container to the payment method view, and throws a NullPointerException
 * naming the first missing id. inflate attaches the new views to the parent and then binds the
 * parent itself, so the parent becomes the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.velrilia.app.base.ui.widget.MoneyTextInput;
import dk.velrilia.projects.dart.R;
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView;

public final class PaymentFormBinding implements ViewBinding {
    /**
     * Declared as View, so bind keeps whatever view it was given without a cast.
     */
    public final View root;

    public final LinearLayout layout;

    public final Barrier barrier;

    public final ConstraintLayout formLayout;

    public final MaterialCheckBox checkBox;

    public final MoneyTextInput amountInput;

    public final PaymentMethodView methodView;

    public PaymentFormBinding(
            View root,
            LinearLayout layout,
            Barrier barrier,
            ConstraintLayout formLayout,
            MaterialCheckBox checkBox,
            MoneyTextInput amountInput,
            PaymentMethodView methodView
    ) {
        this.root = root;
        this.layout = layout;
        this.barrier = barrier;
        this.formLayout = formLayout;
        this.checkBox = checkBox;
        this.amountInput = amountInput;
        this.methodView = methodView;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Unlike the ConstraintLayout-rooted bindings, no cast is done on view, so the only ways to
     * fail are a missing id or a found view of the wrong class.
     */
    public static PaymentFormBinding bind(View view) {
        int id = R.id.form_container;
        LinearLayout layout = ViewBindings.findChildViewById(view, id);
        if (layout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.barrier;
        Barrier barrier = ViewBindings.findChildViewById(view, id);
        if (barrier == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.form_layout;
        ConstraintLayout formLayout = ViewBindings.findChildViewById(view, id);
        if (formLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.check_box;
        MaterialCheckBox checkBox = ViewBindings.findChildViewById(view, id);
        if (checkBox == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.amount_input;
        MoneyTextInput amountInput = ViewBindings.findChildViewById(view, id);
        if (amountInput == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Looked up under form_payment_method, not the payment_method id CartBinding uses.
        id = R.id.form_payment_method;
        PaymentMethodView methodView = ViewBindings.findChildViewById(view, id);
        if (methodView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new PaymentFormBinding(view, layout, barrier, formLayout, checkBox, amountInput, methodView);
    }

    /**
     * parent is required: a null parent throws NullPointerException with the message parent before
     * anything is inflated.
     */
    public static PaymentFormBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The two-argument inflate attaches the inflated views to parent, which is why the
            // following bind can find them by searching parent.
            inflater.inflate(R.layout.payment_form, parent);
            // The returned binding's root is parent, not the inflated view, and the lookups cover
            // all of parent's descendants, so each id must resolve there.
            return bind(parent);
        }
    }
}
