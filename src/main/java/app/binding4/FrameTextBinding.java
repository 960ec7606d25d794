/*
 * Binds a layout with a FrameLayout root and one required child, the TextView with the text id,
 * and exposes both through final fields.
 */
package app.binding4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import res.Ids;

public final class FrameTextBinding implements ViewBinding {

    public final TextView labelText;

    public final FrameLayout rootView;

    public FrameTextBinding(FrameLayout rootView, TextView labelText) {
        this.rootView = rootView;
        this.labelText = labelText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root is cast only after the text lookup succeeds, so a root of another class that does
     * contain the child throws ClassCastException. A missing child instead leads to the error
     * below, which names text.
     */
    public static FrameTextBinding bind(View rootView) {
        int id = Ids.text;
        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText != null) {
            return new FrameTextBinding((FrameLayout) rootView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
