/*
 * Binds one item_booking_count row: name and description text, and a quantity text between minus
 * and plus buttons, all under a LinearLayout root. bind does every lookup at once and casts the
 * given view to LinearLayout, so it needs that row's root view. The class handles no clicks and
 * holds no count.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout item_booking_count (one passenger type or vehicle trait stepper, miralio.BookingCountItem). */
public final class CheckoutState2 implements ViewBinding {
    private final LinearLayout root;
    public final TextView name;
    public final TextView description;
    public final Button minus;
    public final TextView quantity;
    public final Button plus;

    private CheckoutState2(LinearLayout root, TextView name, TextView description, Button minus, TextView quantity, Button plus) {
        this.root = root;
        this.name = name;
        this.description = description;
        this.minus = minus;
        this.quantity = quantity;
        this.plus = plus;
    }

    public static CheckoutState2 bind(View view) {
        // Arguments follow the constructor's order: name, description, minus, quantity, plus.
        // Swapping two TextView ids would still compile but bind the wrong views.
        return new CheckoutState2((LinearLayout) view, view.findViewById(R.id.name), view.findViewById(R.id.description),
                view.findViewById(R.id.minus), view.findViewById(R.id.quantity), view.findViewById(R.id.plus));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
