/*
 * Gives typed access to a card layout with a MaterialCardView root and five child views. inflate
 * creates the view from LayoutIds.cardItemLayoutId and hands it straight to bind. bind looks the
 * children up one by one, then either builds the binding or throws for the first one that is
 * absent. bind can also be called alone to wrap a view inflated elsewhere.
 */
package app.binding2;

import app.events.ui.LayoutIds;
import app.events.ui.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemBinding implements ViewBinding {

    public final MaterialCardView cardRoot;

    public final TextView titleText;

    public final ConstraintLayout contentLayout;

    public final ShapeableImageView thumbnailImage;

    public final ImageView iconImage;

    public final TextView subtitleText;

    public CardItemBinding(
            MaterialCardView cardRoot,
            TextView titleText,
            ConstraintLayout contentLayout,
            ShapeableImageView thumbnailImage,
            ImageView iconImage,
            TextView subtitleText
    ) {
        this.cardRoot = cardRoot;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.thumbnailImage = thumbnailImage;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
    }

    @Override
    public MaterialCardView getRoot() {
        return cardRoot;
    }

    public static CardItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater take layout params from it
        // while leaving the attach to the next step; parent may be null only when attachToParent
        // is false, because addView is skipped then.
        View root = inflater.inflate(LayoutIds.cardItemLayoutId, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any addView, so a missing child throws only once the root is already in the
        // parent.
        return bind(root);
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    public static CardItemBinding bind(View view) {
        // Title comes from labelTextId and subtitle from captionTextId, the ids BottomSheetBinding
        // uses for its subtitle and footer.
        int id = ViewIds.labelTextId;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ViewIds.cardContentLayoutId;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (contentLayout != null) {
                id = ViewIds.thumbnailImageId;
                ShapeableImageView thumbnailImage = (ShapeableImageView) ViewBindings.findChildViewById(view, id);
                if (thumbnailImage != null) {
                    id = ViewIds.cardIconImageId;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (iconImage != null) {
                        id = ViewIds.captionTextId;
                        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (subtitleText != null) {
                            // Throws ClassCastException if the root is not a MaterialCardView,
                            // even when all five children were found.
                            return new CardItemBinding(
                                    (MaterialCardView) view,
                                    titleText,
                                    contentLayout,
                                    thumbnailImage,
                                    iconImage,
                                    subtitleText
                            );
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
