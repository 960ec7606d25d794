/*
 * Gives typed access to a layout that is a single RecyclerView named list. bind checks for null,
 * casts the root and uses the same object as both the root and list, and both inflate overloads
 * end in bind.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class FragmentTopicItemListBinding implements ViewBinding {
    private final RecyclerView rootView;

    /** A set of views used by this layout. */
    public final RecyclerView list;

    private FragmentTopicItemListBinding(RecyclerView rootView, RecyclerView list) {
        this.rootView = rootView;
        this.list = list;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentTopicItemListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView list = (RecyclerView) rootView;

        // Root and list are one instance, so getRoot() and list refer to the same RecyclerView.
        return new FragmentTopicItemListBinding(list, list);
    }

    public static FragmentTopicItemListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTopicItemListBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                       boolean attachToParent) {
        // parent is passed only for layout params; attaching is done below, so bind always
        // receives the inflated view itself.
        View root = inflater.inflate(AppResources.layout.fragment_topic_item_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
