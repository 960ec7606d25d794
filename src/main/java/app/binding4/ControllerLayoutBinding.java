/*
 * Binds a controller screen layout whose root is a ControllerContainer to typed references for
 * seventeen of its children. bind runs a chain of id lookups under the root, and each lookup runs
 * only if the one before it found a view. The header child is wrapped in its own HeaderBinding
 * before the final lookup. When every lookup succeeds, the constructor stores all references in
 * final fields and getRoot returns the root. When any lookup fails, bind throws and names the id
 * of that lookup.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velrilia.app.base.ui.compose.ThemedComposeView;
import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.conductor.ControllerContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding3.HeaderBinding;
import maps.MapIds;
import res.Ids;

/**
 * Every reference is public and final, so a binding can never be pointed at other views after
 * construction; each field is set exactly once.
 */
public final class ControllerLayoutBinding implements ViewBinding {

    /**
     * Found with the icon id.
     */
    public final ImageView iconImage;

    /**
     * A separate view from composeView: it is found with content_compose_view rather than
     * compose_view.
     */
    public final ThemedComposeView contentComposeView;

    /**
     * Resolved with MapIds.map_view. Every other child here is resolved with an id from Ids.
     */
    public final MapView mapView;

    public final FrameLayout frameContainer;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final LinearLayout bottomPanel;

    /**
     * Not a View but a nested binding built from the view with the header id, so the header's own
     * children are reached through this object.
     */
    public final HeaderBinding header;

    /**
     * The view found with the separator id. It is stored uncast, so any widget class satisfies it.
     */
    public final View footer;

    /**
     * The view passed to bind, cast to ControllerContainer; getRoot returns it.
     */
    public final ControllerContainer rootView;

    public final ThemedComposeView composeView;

    /**
     * Found with the container id.
     */
    public final LinearLayout topPanel;

    public final CoordinatorLayout coordinator;

    /**
     * Found with the panel id.
     */
    public final LinearLayout contentPanel;

    public final ErrorView errorView;

    /**
     * Found with the fab_tertiary id.
     */
    public final FloatingActionButton fab;

    public final View overlay;

    public final BottomSheetHandleBar handleBar;

    /**
     * Assigns each argument to its field without any null or type checks. bind calls it only after
     * every lookup has succeeded, so a direct caller has to supply valid views itself.
     */
    public ControllerLayoutBinding(ControllerContainer root, ThemedComposeView composeView, LinearLayout topPanel, CoordinatorLayout coordinator, LinearLayout contentPanel, ErrorView errorView, FloatingActionButton fab, View overlay, BottomSheetHandleBar handleBar, ImageView iconImage, ThemedComposeView contentComposeView, MapView mapView, FrameLayout frameContainer, ProgressBar progressBar, RecyclerView recyclerView, LinearLayout bottomPanel, HeaderBinding header, View footer) {
        this.rootView = root;
        this.composeView = composeView;
        this.topPanel = topPanel;
        this.coordinator = coordinator;
        this.contentPanel = contentPanel;
        this.errorView = errorView;
        this.fab = fab;
        this.overlay = overlay;
        this.handleBar = handleBar;
        this.iconImage = iconImage;
        this.contentComposeView = contentComposeView;
        this.mapView = mapView;
        this.frameContainer = frameContainer;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.bottomPanel = bottomPanel;
        this.header = header;
        this.footer = footer;
    }

    @Override
    public ControllerContainer getRoot() {
        return rootView;
    }

    /**
     * Returns a binding only when all seventeen children are found. Each found view is cast to its
     * field type, so a child with the right id but the wrong class throws ClassCastException at
     * that step instead of the missing-view error. rootView is cast to ControllerContainer only in
     * the final step, after all lookups have passed.
     */
    public static ControllerLayoutBinding bind(View rootView) {
        // id always holds the id of the lookup about to run, so when a lookup yields null the code
        // falls through with that id for the error message.
        int id = Ids.compose_view;
        // findChildViewById searches inside the children of rootView, so rootView is never matched
        // by its own id.
        ThemedComposeView composeView = (ThemedComposeView) ViewBindings.findChildViewById(rootView, id);
        if (composeView != null) {
            id = Ids.container;
            LinearLayout topPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (topPanel != null) {
                id = Ids.coordinator;
                CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                if (coordinator != null) {
                    id = Ids.panel;
                    LinearLayout contentPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentPanel != null) {
                        // Example: if compose_view through panel are present but error_view and
                        // overlay are both absent, id is set to Ids.error_view here, the null
                        // check fails, and the chain exits with that id; overlay is never
                        // searched.
                        id = Ids.error_view;
                        ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
                        if (errorView != null) {
                            id = Ids.fab_tertiary;
                            FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
                            if (fab != null) {
                                id = Ids.overlay;
                                View overlay = ViewBindings.findChildViewById(rootView, id);
                                if (overlay != null) {
                                    id = Ids.handle_bar;
                                    BottomSheetHandleBar handleBar = (BottomSheetHandleBar) ViewBindings.findChildViewById(rootView, id);
                                    if (handleBar != null) {
                                        id = Ids.icon;
                                        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (iconImage != null) {
                                            id = Ids.content_compose_view;
                                            ThemedComposeView contentComposeView = (ThemedComposeView) ViewBindings.findChildViewById(rootView, id);
                                            if (contentComposeView != null) {
                                                // This is the only lookup keyed from MapIds. When
                                                // the map view is absent, its id is reported in the
                                                // error the same way as any other.
                                                id = MapIds.map_view;
                                                MapView mapView = (MapView) ViewBindings.findChildViewById(rootView, id);
                                                if (mapView != null) {
                                                    id = Ids.frame_container;
                                                    FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (frameContainer != null) {
                                                        id = Ids.progress_bar;
                                                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                        if (progressBar != null) {
                                                            id = Ids.recycler_view;
                                                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                            if (recyclerView != null) {
                                                                id = Ids.bottom_panel;
                                                                LinearLayout bottomPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (bottomPanel != null) {
                                                                    id = Ids.header;
                                                                    View header = ViewBindings.findChildViewById(rootView, id);
                                                                    if (header != null) {
                                                                        // Built as soon as the header view is found and
                                                                        // before the separator lookup, so any exception from
                                                                        // HeaderBinding.bind propagates ahead of a
                                                                        // missing-separator error.
                                                                        HeaderBinding headerBinding = HeaderBinding.bind(header);
                                                                        id = Ids.separator;
                                                                        View footer = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footer != null) {
                                                                            // Reached only with every local non-null. The root
                                                                            // cast here can still throw ClassCastException even
                                                                            // though all children were found.
                                                                            return new ControllerLayoutBinding((ControllerContainer) rootView, composeView, topPanel, coordinator, contentPanel, errorView, fab, overlay, handleBar, iconImage, contentComposeView, mapView, frameContainer, progressBar, recyclerView, bottomPanel, headerBinding, footer);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup yielded null. With several views absent, the first one in the
        // order above is the one named. getResourceName throws Resources.NotFoundException if id
        // has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the package:type/entry name from
        // getResourceName. Callers see a NullPointerException, not a view-specific exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
