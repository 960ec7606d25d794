/*
 * Binds a payment screen with thirteen required children: the pay button, title and subtitle
 * texts, a divider, a container, header and content layouts, and text views for amount, fee, hint,
 * label, note and footer. bind resolves them one at a time in declaration order and stops at the
 * first missing id with a NullPointerException carrying its resource name. It keeps the given view
 * as root without a cast. inflate adds the payment_screen layout to a required parent and binds
 * that parent, so the parent is the root of the result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * Typed View, so getRoot returns whatever bind received, including the parent passed to inflate.
 */
public final class PaymentScreenBinding implements ViewBinding {
    public final View root;

    public final Button payButton;

    public final TextView titleText;

    public final TextView subtitleText;

    /**
     * Held as a plain View; its lookup only checks that something has the id, not its class.
     */
    public final View divider;

    /**
     * Exposed as a FrameLayout; nothing in this class adds children to it.
     */
    public final FrameLayout container;

    public final ConstraintLayout headerLayout;

    public final ConstraintLayout contentLayout;

    public final TextView amountText;

    public final TextView feeText;

    public final TextView hintText;

    public final TextView labelText;

    public final TextView noteText;

    public final TextView footerText;

    /**
     * Takes fourteen arguments in the same order bind passes them. Ten of them are TextView or
     * ConstraintLayout sharing a type with others, so a misordered call compiles and binds the
     * wrong views.
     */
    public PaymentScreenBinding(
            View root,
            Button payButton,
            TextView titleText,
            TextView subtitleText,
            View divider,
            FrameLayout container,
            ConstraintLayout headerLayout,
            ConstraintLayout contentLayout,
            TextView amountText,
            TextView feeText,
            TextView hintText,
            TextView labelText,
            TextView noteText,
            TextView footerText
    ) {
        this.root = root;
        this.payButton = payButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.container = container;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.amountText = amountText;
        this.feeText = feeText;
        this.hintText = hintText;
        this.labelText = labelText;
        this.noteText = noteText;
        this.footerText = footerText;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The lookups run in a fixed sequence, so with both fee_text and note_text missing the
     * exception names fee_text, the earlier of the two, and note_text is never reached.
     */
    public static PaymentScreenBinding bind(View view) {
        int id = R.id.pay_button;
        Button payButton = ViewBindings.findChildViewById(view, id);
        if (payButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.title_text;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.container;
        FrameLayout container = ViewBindings.findChildViewById(view, id);
        if (container == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // headerLayout and contentLayout are both ConstraintLayout; a view under either id that is
        // not one throws ClassCastException at assignment instead of reaching the null check.
        id = R.id.header_layout;
        ConstraintLayout headerLayout = ViewBindings.findChildViewById(view, id);
        if (headerLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.content_layout;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, id);
        if (contentLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.amount_text;
        TextView amountText = ViewBindings.findChildViewById(view, id);
        if (amountText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.fee_text;
        TextView feeText = ViewBindings.findChildViewById(view, id);
        if (feeText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.hint_text;
        TextView hintText = ViewBindings.findChildViewById(view, id);
        if (hintText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.label_text;
        TextView labelText = ViewBindings.findChildViewById(view, id);
        if (labelText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.note_text;
        TextView noteText = ViewBindings.findChildViewById(view, id);
        if (noteText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.footer_text;
        TextView footerText = ViewBindings.findChildViewById(view, id);
        if (footerText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // No cast is applied to view, so any view type can serve as root as long as all thirteen
        // ids resolve beneath it.
        return new PaymentScreenBinding(view, payButton, titleText, subtitleText, divider, container, headerLayout, contentLayout, amountText, feeText, hintText, labelText, noteText, footerText);
    }

    /**
     * parent must be non-null: null throws NullPointerException with the message parent, and
     * nothing is inflated.
     */
    public static PaymentScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // Attaches the inflated views to parent; bind then searches parent, so the ids must be
            // reachable under it.
            inflater.inflate(R.layout.payment_screen, parent);
            return bind(parent);
        }
    }
}
