/*
 * Binds a profile screen whose root is a ConstraintLayout: bind casts the root first, then looks
 * up twenty-four required children in a fixed order, each lookup nested inside the success of the
 * one before. When every child is found, it builds a binding holding direct references to the root
 * and all children. At the first null it falls through to a single throw that names the missing
 * view's resource. The root is stored in both rootLayout and contentLayout, and getRoot returns
 * it.
 */
package screenbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.mobility.app.mfc.common.widget.MfcCircleProgressBar;

import res.ids.widgets.WidgetIds;

/**
 * All fields are final, so a binding keeps the views it was built with; bind never passes null for
 * any of them.
 */
public final class ProfileScreenBinding implements ViewBinding {
    /**
     * Returned by getRoot; through bind this is rootView itself.
     */
    public final ConstraintLayout rootLayout;
    /**
     * Not a child lookup: bind fills it with the root, unlike contentContainer, which is found by
     * id.
     */
    public final ConstraintLayout contentLayout;
    public final ErrorView errorView;
    /**
     * The four Group fields come from four separate required lookups, checked in the order header,
     * form, footer, progress when reporting a missing one.
     */
    public final Group headerGroup;
    public final Group formGroup;
    public final Group footerGroup;
    public final Group progressGroup;
    /**
     * A Guideline is required like any other child; removing it from the layout makes bind throw.
     */
    public final Guideline guideline;
    /**
     * Two separate ImageView lookups, logoImage before iconImage, so a missing logo is reported
     * even when the icon is missing too.
     */
    public final ImageView logoImage;
    public final ImageView iconImage;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    /**
     * Must be a RelativeLayout; another view class under that id gives a ClassCastException in
     * bind.
     */
    public final RelativeLayout toolbarLayout;
    /**
     * Found by id under WidgetIds.contentContainer, separate from the root held in contentLayout.
     */
    public final ConstraintLayout contentContainer;
    public final TextView headlineText;
    public final TextView descriptionText;
    public final TextView helperText;
    public final TextView errorText;
    public final TextView hintText;
    /**
     * A ConstraintLayout child found by id, distinct from both the root and contentContainer.
     */
    public final ConstraintLayout loadingLayout;
    public final ProgressBar loadingBar;
    /**
     * The four circle progress bars share one type, so swapping two of them in the constructor
     * call would still compile.
     */
    public final MfcCircleProgressBar circleProgressOne;
    public final MfcCircleProgressBar circleProgressTwo;
    public final MfcCircleProgressBar circleProgressThree;
    public final MfcCircleProgressBar circleProgressFour;
    /**
     * Looked up last, so its absence is reported only when all twenty-three other children exist.
     */
    public final LinearLayout buttonLayout;

    /**
     * Takes twenty-six positional arguments; runs of same-typed parameters, such as the two
     * leading ConstraintLayouts or the five TextViews from headlineText to hintText, mean an
     * argument in the wrong slot is not caught by the compiler.
     */
    public ProfileScreenBinding(ConstraintLayout rootLayout, ConstraintLayout contentLayout, ErrorView errorView, Group headerGroup, Group formGroup, Group footerGroup, Group progressGroup, Guideline guideline, ImageView logoImage, ImageView iconImage, NestedScrollView scrollView, TextView titleText, RelativeLayout toolbarLayout, ConstraintLayout contentContainer, TextView headlineText, TextView descriptionText, TextView helperText, TextView errorText, TextView hintText, ConstraintLayout loadingLayout, ProgressBar loadingBar, MfcCircleProgressBar circleProgressOne, MfcCircleProgressBar circleProgressTwo, MfcCircleProgressBar circleProgressThree, MfcCircleProgressBar circleProgressFour, LinearLayout buttonLayout) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.errorView = errorView;
        this.headerGroup = headerGroup;
        this.formGroup = formGroup;
        this.footerGroup = footerGroup;
        this.progressGroup = progressGroup;
        this.guideline = guideline;
        this.logoImage = logoImage;
        this.iconImage = iconImage;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.toolbarLayout = toolbarLayout;
        this.contentContainer = contentContainer;
        this.headlineText = headlineText;
        this.descriptionText = descriptionText;
        this.helperText = helperText;
        this.errorText = errorText;
        this.hintText = hintText;
        this.loadingLayout = loadingLayout;
        this.loadingBar = loadingBar;
        this.circleProgressOne = circleProgressOne;
        this.circleProgressTwo = circleProgressTwo;
        this.circleProgressThree = circleProgressThree;
        this.circleProgressFour = circleProgressFour;
        this.buttonLayout = buttonLayout;
    }

    public static ProfileScreenBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException straight away, before any missing child could be reported.
        ConstraintLayout contentLayout = (ConstraintLayout) rootView;
        // Example: if only loadingBar is absent, the first eighteen lookups succeed, id is set to
        // WidgetIds.loadingBar, the nineteenth returns null, and control drops to the throw with
        // that name; the five later lookups never run.
        int id = WidgetIds.errorView;
        // Each result is cast to the expected type, so a view found under the id but of another
        // class throws ClassCastException rather than the missing-view error.
        ErrorView errorView = (ErrorView) ViewBindings.findChildViewById(rootView, id);
        if (errorView != null) {
            id = WidgetIds.headerGroup;
            // headerGroup is the second lookup, so its absence is reported only when errorView
            // exists.
            Group headerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
            if (headerGroup != null) {
                id = WidgetIds.formGroup;
                Group formGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                if (formGroup != null) {
                    id = WidgetIds.footerGroup;
                    Group footerGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                    if (footerGroup != null) {
                        id = WidgetIds.progressGroup;
                        Group progressGroup = (Group) ViewBindings.findChildViewById(rootView, id);
                        // progressGroup is looked up before the loading views, so with both
                        // missing, the message names progressGroup.
                        if (progressGroup != null) {
                            id = WidgetIds.guideline;
                            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                            if (guideline != null) {
                                id = WidgetIds.logoImage;
                                ImageView logoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (logoImage != null) {
                                    id = WidgetIds.iconImage;
                                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (iconImage != null) {
                                        // scrollView is the ninth lookup; everything after it is
                                        // reached only when the first eight views exist.
                                        id = WidgetIds.scrollView;
                                        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                        if (scrollView != null) {
                                            id = WidgetIds.titleText;
                                            // Uses WidgetIds.titleText, unlike the tabbed screen,
                                            // which looks up tabTitleText.
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (titleText != null) {
                                                id = WidgetIds.toolbarLayout;
                                                RelativeLayout toolbarLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (toolbarLayout != null) {
                                                    id = WidgetIds.contentContainer;
                                                    // If both contentContainer and a later text view are
                                                    // missing, only contentContainer is named, because
                                                    // the nested checks stop at the first null.
                                                    ConstraintLayout contentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                    if (contentContainer != null) {
                                                        id = WidgetIds.headlineText;
                                                        TextView headlineText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (headlineText != null) {
                                                            id = WidgetIds.descriptionText;
                                                            TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (descriptionText != null) {
                                                                id = WidgetIds.helperText;
                                                                TextView helperText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (helperText != null) {
                                                                    id = WidgetIds.errorText;
                                                                    // errorText is an ordinary required TextView here;
                                                                    // its absence goes through the same exception path
                                                                    // as every other child.
                                                                    TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (errorText != null) {
                                                                        id = WidgetIds.hintText;
                                                                        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (hintText != null) {
                                                                            id = WidgetIds.loadingLayout;
                                                                            // loadingLayout and loadingBar are both required, so
                                                                            // a layout that drops the loading area fails at
                                                                            // loadingLayout.
                                                                            ConstraintLayout loadingLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (loadingLayout != null) {
                                                                                id = WidgetIds.loadingBar;
                                                                                ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                if (loadingBar != null) {
                                                                                    // The four circle progress bars are looked up one by
                                                                                    // one under their own ids, so each must be present
                                                                                    // separately.
                                                                                    id = WidgetIds.circleProgressOne;
                                                                                    MfcCircleProgressBar circleProgressOne = (MfcCircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (circleProgressOne != null) {
                                                                                        id = WidgetIds.circleProgressTwo;
                                                                                        MfcCircleProgressBar circleProgressTwo = (MfcCircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (circleProgressTwo != null) {
                                                                                            id = WidgetIds.circleProgressThree;
                                                                                            MfcCircleProgressBar circleProgressThree = (MfcCircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (circleProgressThree != null) {
                                                                                                id = WidgetIds.circleProgressFour;
                                                                                                MfcCircleProgressBar circleProgressFour = (MfcCircleProgressBar) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (circleProgressFour != null) {
                                                                                                    id = WidgetIds.buttonLayout;
                                                                                                    // buttonLayout is the last of the twenty-four
                                                                                                    // lookups; only past this check is every reference
                                                                                                    // known to be non-null.
                                                                                                    LinearLayout buttonLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (buttonLayout != null) {
                                                                                                        // contentLayout fills both the first and second
                                                                                                        // parameters, which is why rootLayout and
                                                                                                        // contentLayout hold the same view.
                                                                                                        return new ProfileScreenBinding(contentLayout, contentLayout, errorView, headerGroup, formGroup, footerGroup, progressGroup, guideline, logoImage, iconImage, scrollView, titleText, toolbarLayout, contentContainer, headlineText, descriptionText, helperText, errorText, hintText, loadingLayout, loadingBar, circleProgressOne, circleProgressTwo, circleProgressThree, circleProgressFour, buttonLayout);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the id of the lookup that failed. getResourceName throws
        // Resources.NotFoundException if that id has no name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Returns rootLayout; through bind this is the cast rootView, so getRoot() == contentLayout
     * holds.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
