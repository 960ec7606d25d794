/*
 * Binds a map screen whose root is a CoordinatorLayout to that root and ten children found by id,
 * including three floating action buttons, a MapView and a bottom panel. bind runs a nested chain
 * of lookups, each gated on the success of the one before, and keeps the running lookup's id in id
 * so a failure can name it. The coordinator reference is not looked up; it is the root itself,
 * cast once and passed as both rootView and coordinator.
 */
package app.binding4;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import maps.MapIds;
import res.Ids;

public final class MapScreenBinding implements ViewBinding {

    /**
     * Stored uncast, so any View class under the divider id is accepted.
     */
    public final View divider;

    /**
     * Found with the container id.
     */
    public final FrameLayout frame;

    /**
     * Found with action_button. materialButton is a separate view, found with the material_button
     * id.
     */
    public final Button button;

    /**
     * When built by bind, this is always the same object as rootView.
     */
    public final CoordinatorLayout coordinator;

    public final FloatingActionButton fabPrimary;

    public final FloatingActionButton fabSecondary;

    public final FloatingActionButton fabTertiary;

    public final MapView mapView;

    public final LinearLayout bottomPanel;

    public final MaterialButton materialButton;

    /**
     * Found with the constraint_container id.
     */
    public final ConstraintLayout constraintLayout;

    public final CoordinatorLayout rootView;

    /**
     * Stores each argument unchanged. bind passes the root, cast to CoordinatorLayout, as both the
     * first and the fifth argument.
     */
    public MapScreenBinding(CoordinatorLayout rootView, View divider, FrameLayout frame, Button button, CoordinatorLayout coordinator, FloatingActionButton fabPrimary, FloatingActionButton fabSecondary, FloatingActionButton fabTertiary, MapView mapView, LinearLayout bottomPanel, MaterialButton materialButton, ConstraintLayout constraintLayout) {
        this.rootView = rootView;
        this.divider = divider;
        this.frame = frame;
        this.button = button;
        this.coordinator = coordinator;
        this.fabPrimary = fabPrimary;
        this.fabSecondary = fabSecondary;
        this.fabTertiary = fabTertiary;
        this.mapView = mapView;
        this.bottomPanel = bottomPanel;
        this.materialButton = materialButton;
        this.constraintLayout = constraintLayout;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up children in a fixed order. id tracks the id being looked up, so the error names the
     * first absent view.
     */
    public static MapScreenBinding bind(View rootView) {
        int id = Ids.divider;
        View divider = ViewBindings.findChildViewById(rootView, id);
        if (divider != null) {
            id = Ids.container;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame != null) {
                id = Ids.action_button;
                Button button = (Button) ViewBindings.findChildViewById(rootView, id);
                if (button != null) {
                    // The cast happens here, after three lookups have passed and before the fab
                    // lookups. A root that is not a CoordinatorLayout therefore throws
                    // ClassCastException only when divider, container and action_button were all
                    // found; if one of those is missing, the missing-view error comes first.
                    CoordinatorLayout coordinator = (CoordinatorLayout) rootView;
                    id = Ids.fab_primary;
                    FloatingActionButton fabPrimary = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                    if (fabPrimary != null) {
                        // Example: with fab_secondary absent and everything before it present, id
                        // is Ids.fab_secondary at exit and the message names it, even if later
                        // views are also absent.
                        id = Ids.fab_secondary;
                        FloatingActionButton fabSecondary = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                        if (fabSecondary != null) {
                            id = Ids.fab_tertiary;
                            FloatingActionButton fabTertiary = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                            if (fabTertiary != null) {
                                // This map id comes from MapIds rather than Ids.
                                id = MapIds.map_view;
                                MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                                if (mapView != null) {
                                    id = Ids.bottom_panel;
                                    LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (bottomPanel != null) {
                                        id = Ids.material_button;
                                        MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                        if (materialButton != null) {
                                            id = Ids.constraint_container;
                                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (constraintLayout != null) {
                                                return new MapScreenBinding(coordinator, divider, frame, button, coordinator, fabPrimary, fabSecondary, fabTertiary, mapView, bottomPanel, materialButton, constraintLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the package:type/entry name for id. It throws
        // Resources.NotFoundException when id has no entry, and that exception then propagates in
        // place of the NullPointerException below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
