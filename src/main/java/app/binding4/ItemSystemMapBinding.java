/*
 * Holds the root and provider icon of one system map row. inflate builds the row from
 * item_system_map, and bind looks up the icon and fails fast when it is absent.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;
import resources.Ids;

/**
 * One system map in the provider picker of the system map viewer (layout item_system_map; written from its caller
 * app/di/session/SystemMapAdapter.kt).
 */
public final class ItemSystemMapBinding implements ViewBinding {
    public final View root;

    public final ImageView iconProvider;

    public ItemSystemMapBinding(View root, ImageView iconProvider) {
        this.root = root;
        this.iconProvider = iconProvider;
    }

    @Override
    public View getRoot() {
        return root;
    }

    public static ItemSystemMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the row's own root rather than the parent, so bind
        // gets the row. The row is then added to the parent only when asked.
        View root = inflater.inflate(R.layout.item_system_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSystemMapBinding bind(View view) {
        ImageView iconProvider = ViewBindings.findChildViewById(view, Ids.iconProvider);
        if (iconProvider == null) {
            // The message names the missing id by its resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(Ids.iconProvider)));
        }
        return new ItemSystemMapBinding(view, iconProvider);
    }
}
