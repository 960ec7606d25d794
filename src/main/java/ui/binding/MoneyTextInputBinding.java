/*
 * Binds the views of the money text input layout. inflate adds the layout's children straight into
 * the given parent, and bind then collects seven views from it by id. The view passed to bind
 * becomes the root, and each view it finds is kept in a final field. Lookup stops at the first
 * view that is absent, and the thrown error names that view's resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dk.velrilia.projects.dart.R;

/** View binding of layout/money_text_input.xml (a merge layout, inflated into its parent). */
public final class MoneyTextInputBinding implements ViewBinding {
    private final View rootView;
    public final TextView ctvTvInputFieldLabel;
    public final ConstraintLayout ctvAmountBlock;
    public final TextView ctvTvCurrency;
    public final TextInputLayout ctvTiAmount;
    public final TextInputEditText ctvEditTextAmount;
    public final View ctvDivider;
    public final TextView ctvTvAmountError;

    private MoneyTextInputBinding(View rootView, TextView ctvTvInputFieldLabel,
            ConstraintLayout ctvAmountBlock, TextView ctvTvCurrency, TextInputLayout ctvTiAmount,
            TextInputEditText ctvEditTextAmount, View ctvDivider, TextView ctvTvAmountError) {
        this.rootView = rootView;
        this.ctvTvInputFieldLabel = ctvTvInputFieldLabel;
        this.ctvAmountBlock = ctvAmountBlock;
        this.ctvTvCurrency = ctvTvCurrency;
        this.ctvTiAmount = ctvTiAmount;
        this.ctvEditTextAmount = ctvEditTextAmount;
        this.ctvDivider = ctvDivider;
        this.ctvTvAmountError = ctvTvAmountError;
    }

    public static MoneyTextInputBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A merge layout has no root of its own, so inflation needs a parent to attach to. A null
        // parent is refused here, before any inflation happens.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.money_text_input, parent);
        // The children now live directly under the parent, so the parent is both the view that is
        // searched and the binding's root.
        return bind(parent);
    }

    public static MoneyTextInputBinding bind(View view) {
        // id is reassigned before each lookup, so when a lookup fails it still holds the id of the
        // view that was missing. The error below reports that id.
        int id = R.id.ctvTvInputFieldLabel;
        TextView label = ViewBindings.findChildViewById(view, id);
        if (label != null) {
            id = R.id.ctvAmountBlock;
            ConstraintLayout block = ViewBindings.findChildViewById(view, id);
            if (block != null) {
                id = R.id.ctvTvCurrency;
                TextView currency = ViewBindings.findChildViewById(view, id);
                if (currency != null) {
                    id = R.id.ctvTiAmount;
                    TextInputLayout amountLayout = ViewBindings.findChildViewById(view, id);
                    if (amountLayout != null) {
                        id = R.id.ctvEditTextAmount;
                        TextInputEditText amount = ViewBindings.findChildViewById(view, id);
                        if (amount != null) {
                            id = R.id.ctvDivider;
                            View divider = ViewBindings.findChildViewById(view, id);
                            if (divider != null) {
                                id = R.id.ctvTvAmountError;
                                TextView error = ViewBindings.findChildViewById(view, id);
                                if (error != null) {
                                    // This line is reached only when all seven lookups found their
                                    // view, so every field of the returned binding is non-null.
                                    return new MoneyTextInputBinding(view, label, block, currency,
                                            amountLayout, amount, divider, error);
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if only the currency view is absent, the nested checks stop at that lookup
        // with id still set to R.id.ctvTvCurrency. getResourceName then turns it into the full
        // resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
