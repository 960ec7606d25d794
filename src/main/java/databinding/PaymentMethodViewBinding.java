/*
 * Inflates the payment-method views into a parent or binds an existing tree, exposing an icon, a
 * name, a description, an end button and a favourite image. inflate attaches the views to parent
 * and hands parent to bind, so parent becomes the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dk.velrilia.projects.dart.R;

/** View binding of layout/payment_method_view.xml (a merge into PaymentMethodView: icon, name, description, end icon, favourite). */
public final class PaymentMethodViewBinding implements ViewBinding {
    private final View rootView;
    public final ImageView paymentMethodIcon;
    public final TextView name;
    public final TextView description;
    public final MaterialButton endIcon;
    public final ImageView favorite;

    private PaymentMethodViewBinding(View rootView, ImageView paymentMethodIcon, TextView name, TextView description,
            MaterialButton endIcon, ImageView favorite) {
        this.rootView = rootView;
        this.paymentMethodIcon = paymentMethodIcon;
        this.name = name;
        this.description = description;
        this.endIcon = endIcon;
        this.favorite = favorite;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PaymentMethodViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        inflater.inflate(R.layout.payment_method_view, parent);
        return bind(parent);
    }

    @NonNull
    public static PaymentMethodViewBinding bind(@NonNull View view) {
        // The id array and the casts below share one index order: icon, name, description, end
        // icon, favourite. Reordering one without the other would pair views with the wrong
        // fields.
        int[] ids = {R.id.payment_method_icon, R.id.name, R.id.description, R.id.end_icon, R.id.favorite};
        View[] views = new View[ids.length];
        // The loop stops at the first null, so the message names that id. For example, if name is
        // absent the loop throws at i equal to 1 and never looks up description.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // Lookups are untyped here, so a view of another class under one of these ids throws
        // ClassCastException at this cast.
        return new PaymentMethodViewBinding(view, (ImageView) views[0], (TextView) views[1], (TextView) views[2],
                (MaterialButton) views[3], (ImageView) views[4]);
    }
}
