/*
 * Binds a LinearLayout row holding a text view and a checkmark image. Inflation hands the new tree
 * to bind, which looks up each required child by id in a fixed order. It builds the binding only
 * when all are found, and otherwise throws naming the first missing id.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class FragmentTopicItemBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final TextView content;

    public final ImageView selectedCheckmark;

    private FragmentTopicItemBinding(LinearLayout rootView, TextView content,
                                     ImageView selectedCheckmark) {
        this.rootView = rootView;
        this.content = content;
        this.selectedCheckmark = selectedCheckmark;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentTopicItemBinding bind(View rootView) {
        int id;
        // id is overwritten before each lookup, so on break it still holds the id that failed. For
        // example, if content is found but selected_checkmark is not, the message names
        // selected_checkmark.
        missingId: {
            id = AppResources.ViewIds.content;
            TextView content = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = AppResources.ViewIds.selected_checkmark;
            ImageView selectedCheckmark = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (selectedCheckmark == null) {
                break missingId;
            }

            return new FragmentTopicItemBinding((LinearLayout) rootView, content,
                selectedCheckmark);
        }
        // getResourceName turns the numeric id back into its package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentTopicItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTopicItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.fragment_topic_item, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
