/*
 * Wraps a layout whose only view is a RecyclerView and gives typed access to it. The inflate
 * overloads build the view tree and pass it to bind, which casts the root and stores it twice, as
 * the root and as notActivatedList.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class FragmentOrganizationNotActivatedListBinding implements ViewBinding {
    private final RecyclerView rootView;

    /** A set of views used by this layout. */
    public final RecyclerView notActivatedList;

    private FragmentOrganizationNotActivatedListBinding(RecyclerView rootView,
                                                        RecyclerView notActivatedList) {
        this.rootView = rootView;
        this.notActivatedList = notActivatedList;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * The root is the list itself, so no child lookup is done. A null root fails here with a named
     * exception, and a root that is not a RecyclerView throws ClassCastException at the cast.
     */
    public static FragmentOrganizationNotActivatedListBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView notActivatedList = (RecyclerView) rootView;

        return new FragmentOrganizationNotActivatedListBinding(notActivatedList,
            notActivatedList);
    }

    public static FragmentOrganizationNotActivatedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOrganizationNotActivatedListBinding inflate(LayoutInflater inflater,
                                                                      ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets parent supply layout params while the returned
        // view stays the inflated root rather than parent.
        View root = inflater.inflate(AppResources.layout.fragment_organization_not_activated_list,
            parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
