/*
 * Binds a screen layout with a ListView, a Toolbar and a text view under a LinearLayout. The
 * inflate overloads pass the new tree to bind, which resolves the three views in order and throws
 * with the name of the first id it cannot find.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class SoundprefsBinding implements ViewBinding {
    private final LinearLayout rootView;

    /** A set of views used by this layout. */
    public final ListView list;

    /**
     * Typed as the framework android.widget.Toolbar, so the view under sounds_toolbar must be that
     * class or the cast in bind throws ClassCastException.
     */
    public final Toolbar soundsToolbar;

    public final TextView textView2;

    private SoundprefsBinding(LinearLayout rootView, ListView list, Toolbar soundsToolbar,
                              TextView textView2) {
        this.rootView = rootView;
        this.list = list;
        this.soundsToolbar = soundsToolbar;
        this.textView2 = textView2;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SoundprefsBinding bind(View rootView) {
        int id;
        missingId: {
            // Uses the framework id android.R.id.list, so the layout's ListView must carry that id
            // rather than an app-defined one.
            id = android.R.id.list;
            ListView list = (ListView)ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = AppResources.ViewIds.sounds_toolbar;
            Toolbar soundsToolbar = (Toolbar)ViewBindings.findChildViewById(rootView, id);
            if (soundsToolbar == null) {
                break missingId;
            }

            id = AppResources.ViewIds.textView2;
            TextView textView2 = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            return new SoundprefsBinding((LinearLayout) rootView, list, soundsToolbar, textView2);
        }
        // At this point id holds the lookup that failed, and getResourceName maps it to its
        // package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SoundprefsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SoundprefsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.soundprefs, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }
}
