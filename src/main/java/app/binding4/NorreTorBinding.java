/*
 * Binds a detail layout rooted in a ConstraintLayout to sixteen children: a barrier, two images,
 * several text views, three info-box views, a favorite widget, a handle bar, a progress bar, a
 * divider and a list. bind looks up each child by id in a fixed order, nesting each lookup inside
 * the success of the previous one. When all sixteen are found, bind casts the root and calls the
 * constructor, which stores everything in final fields that are returned unchanged through getRoot
 * and the public members.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velrilia.app.base.ui.widget.BottomSheetHandleBar;
import com.velrilia.app.base.ui.widget.InfoBoxView;
import com.velrilia.mobility.app.norretor.shared_ui.OccupancyInfoBoxView;
import com.velrilia.mobility.app.norretor.shared_ui.DordeNexInfoBoxView;
import com.velrilia.mobility.app.norretor.widget.NorreTorFavoriteWidget;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class NorreTorBinding implements ViewBinding {

    /**
     * A ConstraintLayout Barrier helper. It must be found like any visible child, or bind fails.
     */
    public final Barrier barrier;

    public final ImageView logoImage;

    /**
     * Typed as NorreTorFavoriteWidget, so a view of another class under favorite_widget fails the
     * cast in bind.
     */
    public final NorreTorFavoriteWidget favoriteWidget;

    public final InfoBoxView infoBox;

    /**
     * Found with the handle_bar id.
     */
    public final BottomSheetHandleBar handle;

    /**
     * A nested ConstraintLayout, separate from rootView, found with details_layout.
     */
    public final ConstraintLayout detailsLayout;

    public final ImageView icon;

    /**
     * Found with the name id.
     */
    public final TextView nameText;

    public final OccupancyInfoBoxView occupancyInfoBox;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    /**
     * Found with the separator id and stored as a plain View.
     */
    public final View divider;

    /**
     * Found with service_alerts_info_box. It is declared with a different class than infoBox.
     */
    public final DordeNexInfoBoxView serviceAlertInfoBox;

    /**
     * Found with the description id.
     */
    public final TextView thirdText;

    public final TextView messageText;

    public final TextView secondText;

    public final ConstraintLayout rootView;

    /**
     * Assigns every argument to its field without checks. After the root, the parameters follow
     * the same order as the lookups in bind.
     */
    public NorreTorBinding(ConstraintLayout rootView, Barrier barrier, ImageView logoImage, NorreTorFavoriteWidget favoriteWidget, InfoBoxView infoBox, BottomSheetHandleBar handle, ConstraintLayout detailsLayout, ImageView icon, TextView nameText, OccupancyInfoBoxView occupancyInfoBox, ProgressBar progressBar, RecyclerView recyclerView, View divider, DordeNexInfoBoxView serviceAlertInfoBox, TextView thirdText, TextView messageText, TextView secondText) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.logoImage = logoImage;
        this.favoriteWidget = favoriteWidget;
        this.infoBox = infoBox;
        this.handle = handle;
        this.detailsLayout = detailsLayout;
        this.icon = icon;
        this.nameText = nameText;
        this.occupancyInfoBox = occupancyInfoBox;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.serviceAlertInfoBox = serviceAlertInfoBox;
        this.thirdText = thirdText;
        this.messageText = messageText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks each child in the order below and throws on the first absent one. id is reassigned
     * before each lookup so the error names it.
     */
    public static NorreTorBinding bind(View rootView) {
        // Example: in a layout missing both favorite_widget and description, the chain exits right
        // after the favorite_widget lookup with id still equal to Ids.favorite_widget, and
        // description is never searched.
        int id = Ids.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
        if (barrier != null) {
            // logoImage (logo id) and icon (icon id) are separate views.
            id = Ids.logo;
            ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (logoImage != null) {
                id = Ids.favorite_widget;
                NorreTorFavoriteWidget favoriteWidget = (NorreTorFavoriteWidget) ViewBindings.findChildViewById(rootView, id);
                if (favoriteWidget != null) {
                    id = Ids.info_box;
                    // A view found under info_box that is not an InfoBoxView throws
                    // ClassCastException here, not the missing-view error.
                    InfoBoxView infoBox = (InfoBoxView) ViewBindings.findChildViewById(rootView, id);
                    if (infoBox != null) {
                        id = Ids.handle_bar;
                        BottomSheetHandleBar handle = (BottomSheetHandleBar) ViewBindings.findChildViewById(rootView, id);
                        if (handle != null) {
                            id = Ids.details_layout;
                            ConstraintLayout detailsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (detailsLayout != null) {
                                id = Ids.icon;
                                ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (icon != null) {
                                    id = Ids.name;
                                    TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (nameText != null) {
                                        id = Ids.occupancy_info_box;
                                        OccupancyInfoBoxView occupancyInfoBox = (OccupancyInfoBoxView) ViewBindings.findChildViewById(rootView, id);
                                        if (occupancyInfoBox != null) {
                                            id = Ids.progress_bar;
                                            // No lookup uses an earlier result except through the
                                            // null checks, so the order only decides which id an
                                            // error names.
                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                            if (progressBar != null) {
                                                id = Ids.recycler_view;
                                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                if (recyclerView != null) {
                                                    id = Ids.separator;
                                                    View divider = ViewBindings.findChildViewById(rootView, id);
                                                    if (divider != null) {
                                                        id = Ids.service_alerts_info_box;
                                                        DordeNexInfoBoxView serviceAlertInfoBox = (DordeNexInfoBoxView) ViewBindings.findChildViewById(rootView, id);
                                                        if (serviceAlertInfoBox != null) {
                                                            id = Ids.description;
                                                            TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (thirdText != null) {
                                                                // messageText and secondText come from different ids:
                                                                // empty_text and text.
                                                                id = Ids.empty_text;
                                                                TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (messageText != null) {
                                                                    // secondText is the view with the text id.
                                                                    id = Ids.text;
                                                                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondText != null) {
                                                                        // The root cast runs last, so a root of the wrong
                                                                        // class passes every lookup and then throws
                                                                        // ClassCastException.
                                                                        return new NorreTorBinding((ConstraintLayout) rootView, barrier, logoImage, favoriteWidget, infoBox, handle, detailsLayout, icon, nameText, occupancyInfoBox, progressBar, recyclerView, divider, serviceAlertInfoBox, thirdText, messageText, secondText);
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
        // With several children absent, only the first in lookup order is named. getResourceName
        // throws Resources.NotFoundException if id has no resource entry.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get a NullPointerException whose message ends with the package:type/entry name
        // of the first absent child.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
