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
    public final TextView titleText;
    public final ConstraintLayout contentLayout;
    public final ProgressBar progressBar;
    public final TabLayout tabLayout;
    public final TintableToolbar toolbar;
    public final ViewPager2 viewPager;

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

    /**
     * Field names differ from some ids. titleText comes from tabTitleText, contentLayout from
     * contentContainer, and progressBar from loadingBar. The first child missing throws with its
     * id name.
     */
    public static TabbedScreenBinding bind(View rootView) {
        int i = WidgetIds.errorView;
        ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, i);
        if (errorView != null) {
            i = WidgetIds.tabTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, i);
            if (titleText != null) {
                i = WidgetIds.contentContainer;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, i);
                if (contentLayout != null) {
                    i = WidgetIds.loadingBar;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                    if (progressBar != null) {
                        i = WidgetIds.tabLayout;
                        TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, i);
                        if (tabLayout != null) {
                            i = WidgetIds.toolbar;
                            TintableToolbar toolbar = (TintableToolbar) ViewBindings.findChildViewById(rootView, i);
                            if (toolbar != null) {
                                i = WidgetIds.viewPager;
                                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, i);
                                if (viewPager != null) {
                                    // The root is cast to LinearLayout only after all seven
                                    // children are found, so a wrong root type surfaces here as
                                    // ClassCastException.
                                    return new TabbedScreenBinding((LinearLayout) rootView, errorView, titleText, contentLayout, progressBar, tabLayout, toolbar, viewPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
