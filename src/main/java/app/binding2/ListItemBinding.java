/*
 * Binds a layout holding a handle bar, an icon, a RecyclerView and two text views under a
 * ConstraintLayout root. bind checks the five children in order and builds the binding only if
 * every one is present. Otherwise it throws, naming the first id that was not found. The
 * constructor fills the final fields once, and callers read them directly.
 */
package app.binding2;

import app.events.ui.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListItemBinding implements ViewBinding {

    public final ConstraintLayout rootLayout;

    public final BottomSheetHandleBar handleBar;

    public final ImageView ivNoContent;

    public final RecyclerView rvEvents;

    public final TextView titleText;

    public final TextView tvNoContent;

    /**
     * Parameter names differ from the fields they fill: iconImage goes to ivNoContent,
     * itemRecyclerView to rvEvents, and descriptionText to tvNoContent.
     */
    public ListItemBinding(
            ConstraintLayout root,
            BottomSheetHandleBar handleBar,
            ImageView iconImage,
            RecyclerView itemRecyclerView,
            TextView titleText,
            TextView descriptionText
    ) {
        this.rootLayout = root;
        this.handleBar = handleBar;
        this.ivNoContent = iconImage;
        this.rvEvents = itemRecyclerView;
        this.titleText = titleText;
        this.tvNoContent = descriptionText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    // Looks up every required child view; the first missing one is reported by its resource name.
    public static ListItemBinding bind(View view) {
        // Checks run handle bar, icon, recycler view, title, description; with only the title
        // absent, id ends as listTitleTextId and that name appears in the message.
        int id = ViewIds.handleBarId;
        BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(view, id);
        if (handleBar != null) {
            id = ViewIds.iconImageId;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id);
            if (iconImage != null) {
                id = ViewIds.recyclerViewId;
                RecyclerView itemRecyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
                if (itemRecyclerView != null) {
                    id = ViewIds.listTitleTextId;
                    TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                    if (titleText != null) {
                        id = ViewIds.descriptionTextId;
                        TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (descriptionText != null) {
                            // The root cast throws ClassCastException if the passed view is not a
                            // ConstraintLayout.
                            return new ListItemBinding(
                                    (ConstraintLayout) view,
                                    handleBar,
                                    iconImage,
                                    itemRecyclerView,
                                    titleText,
                                    descriptionText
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
