/*
 * Binds the item_concatenated_booking_attribute_text row: a LinearLayout root with a title
 * TextView and a TextView for the attributes. bind casts the row's root to LinearLayout and finds
 * both text views once. A root of another type makes the cast throw a ClassCastException.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import dk.velrilia.projects.dart.R;

/** View binding of layout item_concatenated_booking_attribute_text (a label and the booked guests in one row). */
public final class ConcatenatedBookingAttributeTextItemBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView attributesText;

    private ConcatenatedBookingAttributeTextItemBinding(LinearLayout root, TextView titleText, TextView attributesText) {
        this.root = root;
        this.titleText = titleText;
        this.attributesText = attributesText;
    }

    public static ConcatenatedBookingAttributeTextItemBinding bind(View view) {
        // Both views are found under the given row, so each inflated copy of the layout gets its
        // own binding.
        return new ConcatenatedBookingAttributeTextItemBinding((LinearLayout) view,
                view.findViewById(R.id.titleText), view.findViewById(R.id.attributesText));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
