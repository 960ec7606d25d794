/*
 * Binds a checkout screen layout whose root is a ConstraintLayout: bind looks up eleven child
 * views by resource id under the given view, stops with a NullPointerException naming the first id
 * it cannot find, and passes the results to the constructor. The pay_header child is not stored
 * directly. It is wrapped through PaymentState.bind, so the binding holds that nested binding
 * instead of the raw view. There is no inflate method here, so callers inflate the layout
 * themselves and then call bind on its root.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.velrilia.app.base.ui.widget.TintableToolbar;
import dk.velrilia.projects.dart.R;
import com.velrilia.mobility.app.cart.presentation.common.widget.BuySliderView;
import com.velrilia.mobility.app.cart.presentation.common.widget.CartTotalView;
import com.velrilia.mobility.app.google.pay.ui.GooglePayButton;
import com.velrilia.mobility.app.paymentmethods.ui.widget.PaymentMethodView;

import ui.binding.PaymentState;

/**
 * Instances are plain holders: every field is final and set once in the constructor, so a binding
 * stays tied to the view tree it was built from.
 */
public final class CartBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final Barrier barrier;

    public final CartTotalView totalView;

    public final PaymentMethodView methodView;

    /**
     * Holds the result of PaymentState.bind on the pay_header view, not the view itself.
     */
    public final PaymentState payHeader;

    public final RecyclerView itemList;

    public final MaterialButton checkoutButton;

    public final MaterialButton cancelButton;

    public final BuySliderView sliderView;

    public final GooglePayButton googlePayButton;

    public final MaterialButton confirmButton;

    public final TintableToolbar toolbar;

    /**
     * Stores each reference as given without checks; bind is the path that guarantees none of them
     * is null.
     */
    public CartBinding(
            ConstraintLayout root,
            Barrier barrier,
            CartTotalView totalView,
            PaymentMethodView methodView,
            PaymentState payHeader,
            RecyclerView itemList,
            MaterialButton checkoutButton,
            MaterialButton cancelButton,
            BuySliderView sliderView,
            GooglePayButton googlePayButton,
            MaterialButton confirmButton,
            TintableToolbar toolbar
    ) {
        this.root = root;
        this.barrier = barrier;
        this.totalView = totalView;
        this.methodView = methodView;
        this.payHeader = payHeader;
        this.itemList = itemList;
        this.checkoutButton = checkoutButton;
        this.cancelButton = cancelButton;
        this.sliderView = sliderView;
        this.googlePayButton = googlePayButton;
        this.confirmButton = confirmButton;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root typed as ConstraintLayout, narrower than the View the interface declares,
     * so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup reuses the local id so that, when a view is missing, the same value feeds
     * getResourceName and the error text. For example, if the barrier is found but cart_total is
     * not, the exception names cart_total and the later ids are never checked.
     */
    public static CartBinding bind(View view) {
        int id = R.id.barrier;
        // ViewBindings.findChildViewById searches beneath view and its result takes the type of
        // the assignment target, so a view found under this id but of another class throws
        // ClassCastException here rather than reaching the null check.
        Barrier barrier = ViewBindings.findChildViewById(view, id);
        if (barrier == null) {
            // The resource name is looked up only on failure, turning the numeric id into a
            // readable name for the message.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.cart_total;
        CartTotalView totalView = ViewBindings.findChildViewById(view, id);
        if (totalView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.payment_method;
        PaymentMethodView methodView = ViewBindings.findChildViewById(view, id);
        if (methodView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.pay_header;
        // Typed as plain View because only PaymentState.bind consumes it; any class of view with
        // this id passes the null check.
        View payHeaderView = ViewBindings.findChildViewById(view, id);
        if (payHeaderView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Runs before the remaining lookups, so an exception thrown inside PaymentState.bind
        // surfaces ahead of a missing item_list or any later view.
        PaymentState payHeader = PaymentState.bind(payHeaderView);
        id = R.id.item_list;
        RecyclerView itemList = ViewBindings.findChildViewById(view, id);
        if (itemList == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.checkout_button;
        MaterialButton checkoutButton = ViewBindings.findChildViewById(view, id);
        if (checkoutButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.cancel_button;
        MaterialButton cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.buy_slider;
        BuySliderView sliderView = ViewBindings.findChildViewById(view, id);
        if (sliderView == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.google_pay_button;
        GooglePayButton googlePayButton = ViewBindings.findChildViewById(view, id);
        if (googlePayButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.confirm_button;
        MaterialButton confirmButton = ViewBindings.findChildViewById(view, id);
        if (confirmButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.toolbar;
        TintableToolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // The root is cast only after every child is found, so a missing child is reported before
        // a root that is not a ConstraintLayout, which would throw ClassCastException here.
        return new CartBinding((ConstraintLayout) view, barrier, totalView, methodView, payHeader, itemList, checkoutButton, cancelButton, sliderView, googlePayButton, confirmButton, toolbar);
    }
}
