/*
 * Binds the catalog folder row: bind looks up the icon, title, subtitle and checked image under
 * the row view and returns them with the root as public final fields. Each lookup is nested inside
 * the previous one's null check, so binding stops at the first missing view.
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

/** View binding of layout/catalog_folder.xml (app/catalog/accordion/CatalogFolderItem, a selectable folder row). */
public final class CatalogFolderBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView checked;

    private CatalogFolderBinding(ConstraintLayout rootView, ImageView icon, TextView title, TextView subtitle,
            ImageView checked) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CatalogFolderBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when any check fails it still holds the missing
        // view's id for the exception message below.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                id = R.id.subtitle;
                TextView subtitle = ViewBindings.findChildViewById(view, id);
                if (subtitle != null) {
                    id = R.id.checked;
                    ImageView checked = ViewBindings.findChildViewById(view, id);
                    if (checked != null) {
                        // The root must be a ConstraintLayout; this cast is only reached once all
                        // four children exist.
                        return new CatalogFolderBinding((ConstraintLayout) view, icon, title, subtitle, checked);
                    }
                }
            }
        }
        // getResourceName turns the id into its package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
