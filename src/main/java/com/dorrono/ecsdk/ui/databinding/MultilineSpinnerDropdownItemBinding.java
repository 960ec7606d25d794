/*
 * Binds a dropdown item layout: a LinearLayout root with an image and a CheckedTextView. The
 * inflate overloads produce the tree, and bind resolves both children in order, throwing with the
 * first missing id's name if either is absent.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class MultilineSpinnerDropdownItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final ImageView moreImageView;

    /**
     * Bound to the framework id android.R.id.text1 rather than an app id, so the layout must
     * declare that id on a CheckedTextView.
     */
    public final CheckedTextView text1;

    private MultilineSpinnerDropdownItemBinding(LinearLayout rootView, ImageView moreImageView,
                                                CheckedTextView text1) {
        this.rootView = rootView;
        this.moreImageView = moreImageView;
        this.text1 = text1;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MultilineSpinnerDropdownItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = AppResources.ViewIds.more_imageView;
            // A view found under this id that is not an ImageView fails the cast with
            // ClassCastException, which is distinct from the missing-view NullPointerException
            // below.
            ImageView moreImageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (moreImageView == null) {
                break missingId;
            }

            id = android.R.id.text1;
            CheckedTextView text1 = (CheckedTextView)ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            // The root cast happens only after both children are found, so a root of another type
            // is reported as a ClassCastException only when the children exist.
            return new MultilineSpinnerDropdownItemBinding((LinearLayout) rootView, moreImageView,
                text1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MultilineSpinnerDropdownItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MultilineSpinnerDropdownItemBinding inflate(LayoutInflater inflater,
                                                              ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.multiline_spinner_dropdown_item, parent,
            false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
