/*
 * Binds a card layout rooted in a ConstraintLayout that shows one image and seven text fields.
 * bind looks up the image first and then title, subtitle, price, date, status, detail and total in
 * that order. It throws a NullPointerException with the resource name of the first one missing.
 * Only when all eight are found is the root cast and the binding built.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/**
 * All nine fields are final and public, so callers read the views directly rather than through
 * getters.
 */
public final class ContentCardBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView image;

    public final TextView title;

    public final TextView subtitle;

    public final TextView price;

    public final TextView date;

    public final TextView status;

    public final TextView detail;

    public final TextView total;

    /**
     * Parameter order must match the order bind passes arguments in; seven are TextView, so
     * swapping two of them would still compile but bind the wrong views.
     */
    public ContentCardBinding(
            ConstraintLayout root,
            ImageView image,
            TextView title,
            TextView subtitle,
            TextView price,
            TextView date,
            TextView status,
            TextView detail,
            TextView total
    ) {
        this.root = root;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
        this.date = date;
        this.status = status;
        this.detail = detail;
        this.total = total;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * All eight ids are required and none is optional, so a layout lacking, say, the status text
     * cannot be bound here and throws at that lookup.
     */
    public static ContentCardBinding bind(View view) {
        int id = R.id.image;
        ImageView image = ViewBindings.findChildViewById(view, id);
        if (image == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.subtitle;
        TextView subtitle = ViewBindings.findChildViewById(view, id);
        if (subtitle == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.price;
        TextView price = ViewBindings.findChildViewById(view, id);
        if (price == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.date;
        TextView date = ViewBindings.findChildViewById(view, id);
        if (date == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.status;
        TextView status = ViewBindings.findChildViewById(view, id);
        if (status == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.detail;
        TextView detail = ViewBindings.findChildViewById(view, id);
        if (detail == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.total;
        TextView total = ViewBindings.findChildViewById(view, id);
        if (total == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        // Casting last means a wrong root type is only detected after all eight lookups succeed.
        return new ContentCardBinding((ConstraintLayout) view, image, title, subtitle, price, date, status, detail, total);
    }
}
