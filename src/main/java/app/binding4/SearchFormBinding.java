/*
 * Binds a search screen rooted in a ConstraintLayout to a header icon with two texts, a progress
 * bar, a list, a footer layout, a text input and a toolbar. bind casts the root first, then looks
 * up the eight children by id in order and throws on the first one that is absent. The root is
 * passed to the constructor twice, so contentLayout and rootView refer to the same view. Several
 * constructor parameters are stored under field names that differ from their own.
 */
package app.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class SearchFormBinding implements ViewBinding {

    /**
     * bind sets this to the root itself, not to a separate child.
     */
    public final ConstraintLayout contentLayout;

    /**
     * Holds the view bind finds with header_icon; it is passed in as iconImage.
     */
    public final ImageView clearSearch;

    /**
     * Holds the view found with the title id; it is passed in as titleText.
     */
    public final TextView messageTitle;

    /**
     * Holds the view found with the subtitle id; it is passed in as subtitleText.
     */
    public final TextView messageBody;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final ConstraintLayout footerLayout;

    public final TextInputLayout searchInput;

    public final TintableToolbar toolbar;

    public final ConstraintLayout rootView;

    /**
     * iconImage is stored as clearSearch, titleText as messageTitle and subtitleText as
     * messageBody. No argument is checked.
     */
    public SearchFormBinding(ConstraintLayout rootView, ConstraintLayout contentLayout, ImageView iconImage, TextView titleText, TextView subtitleText, ProgressBar progressBar, RecyclerView recyclerView, ConstraintLayout footerLayout, TextInputLayout searchInput, TintableToolbar toolbar) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.clearSearch = iconImage;
        this.messageTitle = titleText;
        this.messageBody = subtitleText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
        this.searchInput = searchInput;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SearchFormBinding bind(View rootView) {
        // The cast happens before any lookup, so a root of another class throws ClassCastException
        // at once, ahead of any missing-view error.
        ConstraintLayout rootLayout = (ConstraintLayout) rootView;
        // id tracks the id of each lookup so the error names the first absent view.
        int id = Ids.header_icon;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = Ids.title;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = Ids.subtitle;
                TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = Ids.progress_bar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = Ids.recycler_view;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                        if (recyclerView != null) {
                            id = Ids.footer_layout;
                            ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                            if (footerLayout != null) {
                                id = Ids.search_input;
                                TextInputLayout searchInput = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (searchInput != null) {
                                    id = Ids.toolbar;
                                    TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                                    if (toolbar != null) {
                                        // rootLayout fills both the rootView and the contentLayout
                                        // parameters.
                                        return new SearchFormBinding(rootLayout, rootLayout, iconImage, titleText, subtitleText, progressBar, recyclerView, footerLayout, searchInput, toolbar);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if subtitle and toolbar are both absent, id is Ids.subtitle at exit, so the
        // message names subtitle and toolbar is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
