/*
 * Binds a screen layout whose root is a FrameLayout, finding four child views by ID and keeping
 * them in final fields for direct access. bind is the entry point: it returns a binding only when
 * all four children are found, and otherwise it throws a NullPointerException that names the
 * missing view's resource. getRoot returns the FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.ids.BindingIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ScreenLayoutBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TextView subtitleView;

    public final TextView titleView;

    public final ScrollView scrollView;

    public final ImageView imageView;

    /**
     * The arguments come in title, scroll, subtitle, image order, which matches the lookup order
     * in bind rather than the order in which the fields are declared.
     */
    public ScreenLayoutBinding(FrameLayout frameLayout, TextView textView,
                               ScrollView scrollView, TextView textView2,
                               ImageView imageView) {
        this.rootView = frameLayout;
        this.titleView = textView;
        this.scrollView = scrollView;
        this.subtitleView = textView2;
        this.imageView = imageView;
    }

    /**
     * Looks up title, scroll, subtitle and image in that order and stops at the first null. id
     * keeps the last ID tried, so a missing scroll view reports scrollId.
     */
    public static ScreenLayoutBinding bind(View view) {
        int id = BindingIds.titleId;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, id);
        if (textView != null) {
            id = BindingIds.scrollId;
            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, id);
            if (scrollView != null) {
                id = BindingIds.subtitleId;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, id);
                if (textView2 != null) {
                    id = BindingIds.imageId;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (imageView != null) {
                        // This cast throws ClassCastException if the view passed in is not a
                        // FrameLayout, even after all four children were found.
                        return new ScreenLayoutBinding((FrameLayout) view,
                                textView, scrollView,
                                textView2, imageView);
                    }
                }
            }
        }
        // Only reached when a lookup returned null, and id then names that view.
        String name = view.getResources().getResourceName(id);
        // The error is thrown instead of returning null, so a caller never receives a partial
        // binding.
        throw new NullPointerException("Missing required view with ID: "
                .concat(name));
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
