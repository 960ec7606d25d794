/*
 * Binds a card layout whose root is a MaterialCardView, holding its icon and label; inflate builds
 * the layout from its resource and then binds it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;

import uires.Id;
import uires.LayoutIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {
    // Fields
    public final MaterialCardView rootCard;
    public final ImageView iconView;
    public final TextView labelText;

    // Constructor
    public CardItemBinding(MaterialCardView rootCard, ImageView iconView, TextView labelText) {
        this.rootCard = rootCard;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    // Binding method
    public static CardItemBinding bind(View view) {
        // Lookups run icon first, then label; id tracks the one being searched so the exception
        // names the first missing child.
        int id = Id.iconView;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = Id.labelText;
            TextView labelText = ViewBindings.findChildViewById(view, id);
            if (labelText != null) {
                // The root view itself is cast, so binding a view that is not a MaterialCardView
                // throws ClassCastException.
                return new CardItemBinding((MaterialCardView) view, iconView, labelText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Inflate method
    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // Inflating with attachToRoot false lets the parent supply layout parameters without
        // adding the view; it is added by hand below only when requested, so parent must be
        // non-null in that case.
        View inflatedView = inflater.inflate(LayoutIds.cardItem, parent, false);
        if (attachToRoot) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    // ViewBinding implementation
    @Override
    public MaterialCardView getRoot() {
        return rootCard;
    }
}
