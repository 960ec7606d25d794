/*
 * Binds a product row layout with a title, a price and a quantity stepper of remove button, count
 * and add button. bind looks up the five children by id in a fixed order and builds the binding
 * only when all are present. The first missing child stops the lookups, and its resource name goes
 * into the exception.
 */
package catalogui.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * View binding of layout/catalog_item.xml (app/catalog/accordion/QuantityItem: a product row with a
 * quantity stepper). Not the More menu's databinding.AccountAgreementItemBinding, which shares the name.
 */
public final class AccountAgreementItemBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView header;
    public final TextView price;
    public final ImageButton removeButton;
    public final TextView count;
    public final ImageButton addButton;

    private AccountAgreementItemBinding(ConstraintLayout rootView, TextView header, TextView price,
            ImageButton removeButton, TextView count, ImageButton addButton) {
        this.rootView = rootView;
        this.header = header;
        this.price = price;
        this.removeButton = removeButton;
        this.count = count;
        this.addButton = addButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AccountAgreementItemBinding bind(@NonNull View view) {
        // id always holds the id being looked up, so the exception at the end names the view that
        // was missing.
        int id = R.id.header;
        TextView header = ViewBindings.findChildViewById(view, id);
        if (header != null) {
            id = R.id.price;
            TextView price = ViewBindings.findChildViewById(view, id);
            if (price != null) {
                id = R.id.remove_button;
                ImageButton removeButton = ViewBindings.findChildViewById(view, id);
                if (removeButton != null) {
                    id = R.id.count;
                    TextView count = ViewBindings.findChildViewById(view, id);
                    if (count != null) {
                        id = R.id.add_button;
                        ImageButton addButton = ViewBindings.findChildViewById(view, id);
                        if (addButton != null) {
                            // The root view must be a ConstraintLayout; any other type throws
                            // ClassCastException here.
                            return new AccountAgreementItemBinding((ConstraintLayout) view, header, price,
                                    removeButton, count, addButton);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the id's full resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
