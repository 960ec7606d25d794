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
     * stops at the first null. id always holds the ID just tried. If both buttons are present but
     * the tab layout is missing, the error names tabLayoutId.
     */
    public static TabsLayoutBinding bind(View view) {
        int id = BindingIds.bannerImageId;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = BindingIds.primaryButtonId;
            MaterialButton mb = (MaterialButton) ViewBindings.findChildViewById(view, id);
            if (mb != null) {
                id = BindingIds.secondaryButtonId;
                MaterialButton mb2 = (MaterialButton) ViewBindings.findChildViewById(view, id);
                if (mb2 != null) {
                    id = BindingIds.tabLayoutId;
                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, id);
                    if (tabLayout != null) {
                        id = BindingIds.viewPagerId;
                        ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(view, id);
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
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException(
                "Missing required view with ID: ".concat(name)
        );
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
