/*
 * Binds a strip of three option images (delete, reply, share) inside a LinearLayout. bind resolves
 * the images in that order, then uses the root itself as rowOptionsContainer, so rootView and that
 * field are one object. It is used on its own through inflate, and nested by ViewListAlertBinding,
 * which passes the view it found under row_options_container.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class ViewListOptionsBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final ImageView rowOptionDelete;

    public final ImageView rowOptionReply;

    public final ImageView rowOptionShare;

    /**
     * Same instance as rootView; it exposes the root under the name the enclosing alert row gives
     * the included view.
     */
    public final LinearLayout rowOptionsContainer;

    private ViewListOptionsBinding(LinearLayout rootView, ImageView rowOptionDelete,
                                   ImageView rowOptionReply, ImageView rowOptionShare,
                                   LinearLayout rowOptionsContainer) {
        this.rootView = rootView;
        this.rowOptionDelete = rowOptionDelete;
        this.rowOptionReply = rowOptionReply;
        this.rowOptionShare = rowOptionShare;
        this.rowOptionsContainer = rowOptionsContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewListOptionsBinding bind(View rootView) {
        int id;
        // Only the three images are looked up; the container is the root, so it cannot be missing.
        // If row_option_reply is absent, id holds row_option_reply at the break and the message
        // names it, whether or not row_option_share exists.
        missingId: {
            id = AppResources.ViewIds.row_option_delete;
            ImageView rowOptionDelete = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowOptionDelete == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_option_reply;
            ImageView rowOptionReply = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowOptionReply == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_option_share;
            ImageView rowOptionShare = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowOptionShare == null) {
                break missingId;
            }

            // The root is cast only after the three images are found, so a root of the wrong type
            // fails with ClassCastException only in that case.
            LinearLayout rowOptionsContainer = (LinearLayout) rootView;

            return new ViewListOptionsBinding((LinearLayout) rootView, rowOptionDelete,
                rowOptionReply, rowOptionShare, rowOptionsContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewListOptionsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewListOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.view_list_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
