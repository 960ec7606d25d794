/*
 * Binds the accordion footer layout: bind looks up the total price, item count and checkout button
 * under a given root view and keeps them in public fields alongside the root. The lookups run in a
 * fixed order, and the first missing view aborts binding with an exception that names its
 * resource.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout/accordion_footer.xml (app/catalog/accordion/AccordionFooterItem: total, count, checkout). */
public final class AccordionFooterBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView totalPrice;
    public final TextView itemCount;
    public final Button checkoutButton;

    private AccordionFooterBinding(ConstraintLayout rootView, TextView totalPrice, TextView itemCount,
            Button checkoutButton) {
        this.rootView = rootView;
        this.totalPrice = totalPrice;
        this.itemCount = itemCount;
        this.checkoutButton = checkoutButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccordionFooterBinding bind(@NonNull View view) {
        // id holds the id of the latest lookup, so when a check fails the thrown message names
        // exactly that missing view.
        int id = R.id.total_price;
        TextView totalPrice = ViewBindings.findChildViewById(view, id);
        if (totalPrice != null) {
            id = R.id.item_count;
            TextView itemCount = ViewBindings.findChildViewById(view, id);
            if (itemCount != null) {
                id = R.id.checkout_button;
                Button checkoutButton = ViewBindings.findChildViewById(view, id);
                if (checkoutButton != null) {
                    // The cast assumes the bound root is a ConstraintLayout; any other root type
                    // throws ClassCastException here, after all three children were found.
                    return new AccordionFooterBinding((ConstraintLayout) view, totalPrice, itemCount, checkoutButton);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
