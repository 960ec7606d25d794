/*
 * Binds the empty-state layout of a message list: an image and two text views inside a
 * LinearLayout. bind resolves the image, then the title, then the message text, and constructs the
 * binding only after all three are found. Any gap ends the labeled block and throws with the
 * missing id's name.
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
public final class ViewEcmessageListEmptyBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final ImageView imageView;

    public final TextView noMessageTitle;

    public final TextView noMessagesMessage;

    /**
     * Private, so instances come only from bind, which ensures every field is non-null.
     */
    private ViewEcmessageListEmptyBinding(LinearLayout rootView, ImageView imageView,
                                          TextView noMessageTitle, TextView noMessagesMessage) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.noMessageTitle = noMessageTitle;
        this.noMessagesMessage = noMessagesMessage;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewEcmessageListEmptyBinding bind(View rootView) {
        int id;
        // Breaking out of missingId skips the return and falls through to the throw, and the last
        // assignment to id decides the name reported. For example, a missing no_message_title with
        // imageView present reports no_message_title even if no_messages_message is also absent.
        missingId: {
            id = AppResources.ViewIds.imageView;
            ImageView imageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = AppResources.ViewIds.no_message_title;
            TextView noMessageTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (noMessageTitle == null) {
                break missingId;
            }

            id = AppResources.ViewIds.no_messages_message;
            TextView noMessagesMessage = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (noMessagesMessage == null) {
                break missingId;
            }

            // The root is cast to LinearLayout last, after the three lookups succeed.
            return new ViewEcmessageListEmptyBinding((LinearLayout) rootView, imageView,
                noMessageTitle, noMessagesMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ViewEcmessageListEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewEcmessageListEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflation uses parent only for layout params; attaching separately means the returned
        // binding wraps the inflated view, not parent.
        View root = inflater.inflate(AppResources.layout.view_ecmessage_list_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
