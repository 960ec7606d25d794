/*
 * Binds a layout holding a MaterialButton and a SlideToActView, either from an existing view with
 * bind or by inflating slide_to_act into a required parent with inflate, which then binds the
 * parent itself. bind finds the button before the slider, so a layout missing both reports the
 * button id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import dk.velrilia.projects.dart.R;
import com.velrilia.mobility.app.slidetoactivate.SlideToActView;

public final class SlideToActBinding implements ViewBinding {
    public final View root;

    public final MaterialButton button;

    public final SlideToActView slideToAct;

    public SlideToActBinding(
            View root,
            MaterialButton button,
            SlideToActView slideToAct
    ) {
        this.root = root;
        this.button = button;
        this.slideToAct = slideToAct;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * The view is kept as root with no cast, so any view type works once both ids resolve beneath
     * it.
     */
    public static SlideToActBinding bind(View view) {
        int id = R.id.button;
        MaterialButton button = ViewBindings.findChildViewById(view, id);
        if (button == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        id = R.id.slide_to_act;
        SlideToActView slideToAct = ViewBindings.findChildViewById(view, id);
        if (slideToAct == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }

        return new SlideToActBinding(view, button, slideToAct);
    }

    public static SlideToActBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A null parent throws NullPointerException with the message parent before inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        } else {
            // The views are attached to parent, so bind(parent) makes parent the root of the
            // returned binding.
            inflater.inflate(R.layout.slide_to_act, parent);
            return bind(parent);
        }
    }
}
