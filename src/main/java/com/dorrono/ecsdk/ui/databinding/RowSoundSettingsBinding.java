/*
 * Binds a settings row built on a RelativeLayout with two images and a text view. bind casts the
 * root first, then resolves the three children in order, and stores the root twice, as rootView
 * and mainLayout. A missing child throws naming the first absent id.
 */
package com.dorrono.ecsdk.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrono.ecsdk.ui.AppResources;

/** A view binding wrapper for its layout file. */
public final class RowSoundSettingsBinding implements ViewBinding {
    private final RelativeLayout rootView;

    /** A set of views used by this layout. */
    public final RelativeLayout mainLayout;

    public final ImageView soundListImg;

    public final ImageView soundListImg2;

    public final TextView soundListTv;

    private RowSoundSettingsBinding(RelativeLayout rootView, RelativeLayout mainLayout,
                                    ImageView soundListImg, ImageView soundListImg2, TextView soundListTv) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.soundListImg = soundListImg;
        this.soundListImg2 = soundListImg2;
        this.soundListTv = soundListTv;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RowSoundSettingsBinding bind(View rootView) {
        // This cast runs before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException even if every child is present.
        RelativeLayout main_layout = (RelativeLayout) rootView;

        // Lookup order is sound_list_Img, sound_list_Img2, then sound_list_tv. If both images are
        // missing, id still equals sound_list_Img at the break, so only that one is named.
        int id;
        missingId: {
            id = AppResources.ViewIds.sound_list_Img;
            ImageView soundListImg = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (soundListImg == null) {
                break missingId;
            }

            id = AppResources.ViewIds.sound_list_Img2;
            ImageView soundListImg2 = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (soundListImg2 == null) {
                break missingId;
            }

            id = AppResources.ViewIds.sound_list_tv;
            TextView soundListTv = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (soundListTv == null) {
                break missingId;
            }

            return new RowSoundSettingsBinding(main_layout, main_layout, soundListImg, soundListImg2,
                soundListTv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RowSoundSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RowSoundSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The inflater gets parent for layout params but attach false, and addView then attaches
        // explicitly, so the inflated row is what bind receives.
        View root = inflater.inflate(AppResources.layout.row_sound_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
