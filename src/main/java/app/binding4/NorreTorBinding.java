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

import g3.a_2;
import g3.b_2;
import res.Ids;

/**
 * Binds sixteen required children of a ConstraintLayout root, including a Barrier; bind leaves no
 * field null.
 */
public final class NorreTorBinding implements a_2 {

    public final Barrier barrier;

    public final ImageView logoImage;

    public final NorreTorFavoriteWidget favoriteWidget;

    public final InfoBoxView infoBox;

    public final BottomSheetHandleBar handleBar;

    public final ConstraintLayout detailsLayout;

    public final ImageView iconImage;

    public final TextView nameText;

    public final OccupancyInfoBoxView occupancyInfoBox;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final View divider;

    public final DordeNexInfoBoxView dordeNexInfoBox;

    public final TextView descriptionText;

    public final TextView emptyText;

    public final TextView bodyText;

    public final ConstraintLayout rootView;

    /**
     * Stores arguments as given, without null checks; use bind to get a fully checked instance.
     */
    public NorreTorBinding(ConstraintLayout rootView, Barrier barrier, ImageView logoImage, NorreTorFavoriteWidget favoriteWidget, InfoBoxView infoBox, BottomSheetHandleBar handleBar, ConstraintLayout detailsLayout, ImageView iconImage, TextView nameText, OccupancyInfoBoxView occupancyInfoBox, ProgressBar progressBar, RecyclerView recyclerView, View divider, DordeNexInfoBoxView dordeNexInfoBox, TextView descriptionText, TextView emptyText, TextView bodyText) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.logoImage = logoImage;
        this.favoriteWidget = favoriteWidget;
        this.infoBox = infoBox;
        this.handleBar = handleBar;
        this.detailsLayout = detailsLayout;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.occupancyInfoBox = occupancyInfoBox;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.dordeNexInfoBox = dordeNexInfoBox;
        this.descriptionText = descriptionText;
        this.emptyText = emptyText;
        this.bodyText = bodyText;
    }

    @Override // g3.a_2
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Checks each child in the order below and throws on the first absent one. i is reassigned
     * before each lookup so the error names it.
     */
    public static NorreTorBinding bind(View rootView) {
        // The Barrier is required like any other child, so a layout without it fails here even
        // though a Barrier only positions other views.
        int i = Ids.barrier;
        Barrier barrier = (Barrier) b_2.a(rootView, i);
        if (barrier != null) {
            // logoImage (logo id) and iconImage (icon id) are separate views.
            i = Ids.logo;
            ImageView logoImage = (ImageView) b_2.a(rootView, i);
            if (logoImage != null) {
                i = Ids.favorite_widget;
                NorreTorFavoriteWidget favoriteWidget = (NorreTorFavoriteWidget) b_2.a(rootView, i);
                if (favoriteWidget != null) {
                    i = Ids.info_box;
                    InfoBoxView infoBox = (InfoBoxView) b_2.a(rootView, i);
                    if (infoBox != null) {
                        i = Ids.handle_bar;
                        BottomSheetHandleBar handleBar = (BottomSheetHandleBar) b_2.a(rootView, i);
                        if (handleBar != null) {
                            i = Ids.details_layout;
                            ConstraintLayout detailsLayout = (ConstraintLayout) b_2.a(rootView, i);
                            if (detailsLayout != null) {
                                i = Ids.icon;
                                ImageView iconImage = (ImageView) b_2.a(rootView, i);
                                if (iconImage != null) {
                                    i = Ids.name;
                                    TextView nameText = (TextView) b_2.a(rootView, i);
                                    if (nameText != null) {
                                        i = Ids.occupancy_info_box;
                                        OccupancyInfoBoxView occupancyInfoBox = (OccupancyInfoBoxView) b_2.a(rootView, i);
                                        if (occupancyInfoBox != null) {
                                            i = Ids.progress_bar;
                                            ProgressBar progressBar = (ProgressBar) b_2.a(rootView, i);
                                            if (progressBar != null) {
                                                i = Ids.recycler_view;
                                                RecyclerView recyclerView = (RecyclerView) b_2.a(rootView, i);
                                                if (recyclerView != null) {
                                                    // divider is the view with the separator id.
                                                    i = Ids.separator;
                                                    View divider = b_2.a(rootView, i);
                                                    if (divider != null) {
                                                        i = Ids.service_alerts_info_box;
                                                        DordeNexInfoBoxView dordeNexInfoBox = (DordeNexInfoBoxView) b_2.a(rootView, i);
                                                        if (dordeNexInfoBox != null) {
                                                            i = Ids.description;
                                                            TextView descriptionText = (TextView) b_2.a(rootView, i);
                                                            if (descriptionText != null) {
                                                                // emptyText and bodyText come from different ids:
                                                                // empty_text and text.
                                                                i = Ids.empty_text;
                                                                TextView emptyText = (TextView) b_2.a(rootView, i);
                                                                if (emptyText != null) {
                                                                    // bodyText is the view with the text id.
                                                                    i = Ids.text;
                                                                    TextView bodyText = (TextView) b_2.a(rootView, i);
                                                                    if (bodyText != null) {
                                                                        // The root is cast only after every lookup has
                                                                        // succeeded; a root of another type throws
                                                                        // ClassCastException, not the missing-view error.
                                                                        return new NorreTorBinding((ConstraintLayout) rootView, barrier, logoImage, favoriteWidget, infoBox, handleBar, detailsLayout, iconImage, nameText, occupancyInfoBox, progressBar, recyclerView, divider, dordeNexInfoBox, descriptionText, emptyText, bodyText);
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
        // throws Resources.NotFoundException if i has no resource entry.
        String missingId = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
