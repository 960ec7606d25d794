package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.ui.ids.BindingIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabsLayoutBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView imageView;

    public final MaterialButton next;

    public final MaterialButton skip;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    /**
     * mb becomes next and mb2 becomes skip. Both have the same type, so
     * swapping them at the call site still compiles.
     */
    public TabsLayoutBinding(
            ConstraintLayout constraintLayout,
            ImageView imageView,
            MaterialButton mb,
            MaterialButton mb2,
            TabLayout tabLayout,
            ViewPager viewPager
    ) {
        this.rootView = constraintLayout;
        this.imageView = imageView;
        this.next = mb;
        this.skip = mb2;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Checks banner image, primary button, secondary button, tab layout and then view pager, and
     * stops at the first null. i always holds the ID just tried. If both buttons are present but
     * the tab layout is missing, the error names tabLayoutId.
     */
    public static TabsLayoutBinding bind(View view) {
        int i = BindingIds.bannerImageId;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = BindingIds.primaryButtonId;
            MaterialButton mb = (MaterialButton) ViewBindings.findChildViewById(view, i);
            if (mb != null) {
                i = BindingIds.secondaryButtonId;
                MaterialButton mb2 = (MaterialButton) ViewBindings.findChildViewById(view, i);
                if (mb2 != null) {
                    i = BindingIds.tabLayoutId;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, i);
                    if (tabLayout != null) {
                        i = BindingIds.viewPagerId;
                        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, i);
                        if (viewPager != null) {
                            // Unchecked cast, so a root that is not a ConstraintLayout throws
                            // ClassCastException.
                            return new TabsLayoutBinding(
                                    (ConstraintLayout) view,
                                    imageView,
                                    mb,
                                    mb2,
                                    tabLayout,
                                    viewPager
                            );
                        }
                    }
                }
            }
        }
        String name = view.getResources().getResourceName(i);
        throw new NullPointerException(
                "Missing required view with ID: ".concat(name)
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
