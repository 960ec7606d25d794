/*
 * Binds a tabbed screen whose root is a LinearLayout: bind looks up seven required children one
 * after another and stops at the first missing one with a NullPointerException that names its
 * resource. Otherwise it builds a binding of the root and those children, casting the root only at
 * the end.
 */
package screenbinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.TintableToolbar;

import res.ids.widgets.WidgetIds;

public final class TabbedScreenBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ErrorView errorView;
    /**
     * Looked up under WidgetIds.tabTitleText rather than a titleText id.
     */
    public final TextView titleText;
    /**
     * Holds the child found under WidgetIds.contentContainer, not the root.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Looked up under WidgetIds.loadingBar, so a missing progress bar is reported with that
     * resource name.
     */
    public final ProgressBar progressBar;
    public final TabLayout tabLayout;
    public final TintableToolbar toolbar;
    public final ViewPager2 viewPager;

    /**
     * Fields are assigned as given; bind supplies them in the same order as its lookups.
     */
    public TabbedScreenBinding(LinearLayout rootLayout, ErrorView errorView, TextView titleText, ConstraintLayout contentLayout, ProgressBar progressBar, TabLayout tabLayout, TintableToolbar toolbar, ViewPager2 viewPager) {
        this.rootLayout = rootLayout;
        this.errorView = errorView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    public static TabbedScreenBinding bind(View rootView) {
        int id = WidgetIds.errorView;
        ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
        if (errorView != null) {
            // Reached only after errorView is found; id is switched first, so a null titleText
            // makes the message name tabTitleText.
            id = WidgetIds.tabTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = WidgetIds.contentContainer;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = WidgetIds.loadingBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = WidgetIds.tabLayout;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null) {
                            id = WidgetIds.toolbar;
                            TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                id = WidgetIds.viewPager;
                                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                if (viewPager != null) {
                                    // The root is cast only now, so a non-LinearLayout root with
                                    // all children present throws ClassCastException, while a
                                    // missing child is reported first.
                                    return new TabbedScreenBinding((LinearLayout) rootView, errorView, titleText, contentLayout, progressBar, tabLayout, toolbar, viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns rootView as cast in bind.
     */
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
