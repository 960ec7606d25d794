/*
 * Binds a list row for an alert: a LinearLayout root holding a checkbox, two containers, several
 * icons and text views, plus an included options strip that gets its own ViewListOptionsBinding.
 * bind looks up sixteen ids in a fixed order and wraps the options view by delegating to
 * ViewListOptionsBinding.bind. It builds the binding only when every lookup succeeds. A missing
 * view ends the labeled block and throws naming the first id that failed, and the inflate
 * overloads simply create the tree and hand it to bind.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class ViewListAlertBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final CheckBox checkBox;

    public final ImageView rowAuthorIconIv;

    public final RelativeLayout rowContainer;

    public final ImageView rowDateIconIv;

    public final TextView rowDateTv;

    public final TextView rowDetailTv;

    public final ImageView rowIconIv;

    public final ImageView rowIconMultiIv;

    public final RelativeLayout rowInnerContainer;

    public final TextView rowLocationTv;

    /**
     * Not a view but the nested binding for the included options layout, so its root and its three
     * option images are reached through this field, for example
     * rowOptionsContainer.rowOptionReply.
     */
    public final ViewListOptionsBinding rowOptionsContainer;

    public final TextView rowSenderTv;

    public final TextView rowThreadTv;

    public final TextView rowTitleTv;

    public final TextView rowTypeTv;

    public final ImageView threadArrow;

    /**
     * Private; only bind calls it, after every view has been found, so no field is null.
     */
    private ViewListAlertBinding(LinearLayout rootView, CheckBox checkBox,
                                 ImageView rowAuthorIconIv, RelativeLayout rowContainer,
                                 ImageView rowDateIconIv, TextView rowDateTv, TextView rowDetailTv,
                                 ImageView rowIconIv, ImageView rowIconMultiIv,
                                 RelativeLayout rowInnerContainer, TextView rowLocationTv,
                                 ViewListOptionsBinding rowOptionsContainer, TextView rowSenderTv,
                                 TextView rowThreadTv, TextView rowTitleTv, TextView rowTypeTv,
                                 ImageView threadArrow) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.rowAuthorIconIv = rowAuthorIconIv;
        this.rowContainer = rowContainer;
        this.rowDateIconIv = rowDateIconIv;
        this.rowDateTv = rowDateTv;
        this.rowDetailTv = rowDetailTv;
        this.rowIconIv = rowIconIv;
        this.rowIconMultiIv = rowIconMultiIv;
        this.rowInnerContainer = rowInnerContainer;
        this.rowLocationTv = rowLocationTv;
        this.rowOptionsContainer = rowOptionsContainer;
        this.rowSenderTv = rowSenderTv;
        this.rowThreadTv = rowThreadTv;
        this.rowTitleTv = rowTitleTv;
        this.rowTypeTv = rowTypeTv;
        this.threadArrow = threadArrow;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ViewListAlertBinding bind(View rootView) {
        int id;
        // Lookups run in field order from checkBox to thread_arrow, and id is updated before each.
        // When, say, row_date_tv is missing, the break leaves id at row_date_tv and the message
        // names it, even if later views are also missing.
        missingId: {
            id = AppResources.ViewIds.checkBox;
            CheckBox checkBox = (CheckBox)ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_author_icon_iv;
            ImageView rowAuthorIconIv = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowAuthorIconIv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_container;
            // Each cast fixes the expected class, so a view with this id that is not a
            // RelativeLayout throws ClassCastException rather than the missing-view exception.
            RelativeLayout rowContainer = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_date_icon_iv;
            ImageView rowDateIconIv = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowDateIconIv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_date_tv;
            TextView rowDateTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowDateTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_detail_tv;
            TextView rowDetailTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowDetailTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_icon_iv;
            ImageView rowIconIv = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowIconIv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_icon_multi_iv;
            ImageView rowIconMultiIv = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (rowIconMultiIv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_inner_container;
            RelativeLayout rowInnerContainer = (RelativeLayout)ViewBindings.findChildViewById(rootView, id);
            if (rowInnerContainer == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_location_tv;
            TextView rowLocationTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowLocationTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_options_container;
            // Kept as a plain View because it is handed to the nested binding, which does its own
            // type checks.
            View rowOptionsContainer = ViewBindings.findChildViewById(rootView, id);
            if (rowOptionsContainer == null) {
                break missingId;
            }
            // ViewListOptionsBinding.bind casts this view to LinearLayout and requires its delete,
            // reply and share images. If one is missing, its own NullPointerException escapes from
            // here naming that nested id, and the lookups after this point are never reached.
            ViewListOptionsBinding binding_rowOptionsContainer = ViewListOptionsBinding.bind(rowOptionsContainer);

            id = AppResources.ViewIds.row_sender_tv;
            TextView rowSenderTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowSenderTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_thread_tv;
            TextView rowThreadTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowThreadTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_title_tv;
            TextView rowTitleTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowTitleTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.row_type_tv;
            TextView rowTypeTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (rowTypeTv == null) {
                break missingId;
            }

            id = AppResources.ViewIds.thread_arrow;
            ImageView threadArrow = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (threadArrow == null) {
                break missingId;
            }

            // The nested binding is stored in place of the raw options view, so callers get typed
            // access to the strip without a second bind.
            return new ViewListAlertBinding((LinearLayout) rootView, checkBox, rowAuthorIconIv,
                rowContainer, rowDateIconIv, rowDateTv, rowDetailTv, rowIconIv, rowIconMultiIv,
                rowInnerContainer, rowLocationTv, binding_rowOptionsContainer, rowSenderTv,
                rowThreadTv, rowTitleTv, rowTypeTv, threadArrow);
        }
        // Reached only via break; getResourceName converts id into its package:type/entry name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates without a parent, so the row gets no layout params from a container and is left
     * unattached.
     */
    public static ViewListAlertBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewListAlertBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                               boolean attachToParent) {
        // parent supplies layout params while attach stays false, so the inflated row, not parent,
        // goes to bind. addView below then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(AppResources.layout.view_list_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
