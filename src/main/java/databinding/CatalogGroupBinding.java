/*
 * Binds the catalog group header: bind looks up the title, the selected image and label, and the
 * expand icon under the header view, and holds them in public final fields next to the root. The
 * lookups are nested null checks in that order, so the first missing view ends binding with an
 * exception.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout/catalog_group.xml (app/catalog/accordion/CatalogGroupItem, a foldout header). */
public final class CatalogGroupBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView title;
    public final ImageView imgSelected;
    public final TextView lblSelected;
    public final ImageView expandIcon;

    private CatalogGroupBinding(ConstraintLayout rootView, TextView title, ImageView imgSelected,
            TextView lblSelected, ImageView expandIcon) {
        this.rootView = rootView;
        this.title = title;
        this.imgSelected = imgSelected;
        this.lblSelected = lblSelected;
        this.expandIcon = expandIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CatalogGroupBinding bind(@NonNull View view) {
        // id tracks the most recent lookup; a failed check falls through to the throw with that
        // id, so the message names exactly the view that was missing.
        int id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title != null) {
            id = R.id.img_selected;
            ImageView imgSelected = ViewBindings.findChildViewById(view, id);
            if (imgSelected != null) {
                id = R.id.lbl_selected;
                TextView lblSelected = ViewBindings.findChildViewById(view, id);
                if (lblSelected != null) {
                    id = R.id.expand_icon;
                    ImageView expandIcon = ViewBindings.findChildViewById(view, id);
                    if (expandIcon != null) {
                        // Reached only when every child was found; a root other than
                        // ConstraintLayout then fails here with ClassCastException.
                        return new CatalogGroupBinding((ConstraintLayout) view, title, imgSelected, lblSelected, expandIcon);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
