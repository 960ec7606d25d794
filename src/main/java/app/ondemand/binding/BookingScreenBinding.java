/*
 * Exposes each view of the on_demand_booking form as a public field: toolbar, overview, two
 * entry-group widgets, two info boxes, the note and payment widgets, the footer with total and
 * book button, two progress bars and an error view. bind wraps a view that is already inflated.
 * The constructor runs every lookup once, so the fields stay fixed for the binding's lifetime. The
 * lookups are unchecked. An id absent from the tree yields a null field. Each field's declared
 * type must match the view class in the layout, or the assignment throws a ClassCastException.
 */
package app.ondemand.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.velrilia.app.base.ui.widget.ErrorView;
import com.velrilia.app.base.ui.widget.InfoBoxView;
import com.velrilia.mobility.app.ondemand.booking.presentation.view.BookingEntryGroupWidget;
import com.velrilia.mobility.app.ondemand.booking.presentation.view.BookingNoteWidget;
import com.velrilia.mobility.app.ondemand.booking.presentation.view.BookingPaymentMethodSectionWidget;
import com.velrilia.mobility.app.ondemand.widget.booking.BookingOverviewWidget;

import dk.velrilia.projects.dart.R;

/** View binding of layout on_demand_booking (the booking form, ondemand.booking.presentation.OnDemandBookingController). */
public final class BookingScreenBinding implements ViewBinding {
    /**
     * root is typed View, so bind makes no cast and accepts any view as root.
     */
    private final View root;
    public final Toolbar toolbar;
    public final BookingOverviewWidget bookingOverview;
    public final BookingEntryGroupWidget passengersEntryGroup;
    public final View bookingEntriesDivider;
    public final BookingEntryGroupWidget accessoriesEntryGroup;
    public final InfoBoxView infoBox;
    public final BookingNoteWidget driverNote;
    public final BookingPaymentMethodSectionWidget paymentOptionsContainer;
    public final InfoBoxView tvErrorInfoBox;
    public final View footerContainer;
    public final View totalRow;
    public final TextView totalLabel;
    public final TextView totalPrice;
    public final Button btnBook;
    public final ProgressBar bookingProgressBar;
    public final ProgressBar checkingProgressBar;
    public final ErrorView errorView;

    private BookingScreenBinding(View root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        // This field's name differs from its id, booking_overview, so renaming the id in the
        // layout means changing this lookup too.
        bookingOverview = root.findViewById(R.id.booking_overview);
        passengersEntryGroup = root.findViewById(R.id.passengersEntryGroup);
        bookingEntriesDivider = root.findViewById(R.id.bookingEntriesDivider);
        accessoriesEntryGroup = root.findViewById(R.id.accessoriesEntryGroup);
        // infoBox and tvErrorInfoBox are both InfoBoxView but have different ids, so they are two
        // separate boxes that can be shown independently.
        infoBox = root.findViewById(R.id.infoBox);
        driverNote = root.findViewById(R.id.driverNote);
        paymentOptionsContainer = root.findViewById(R.id.paymentOptionsContainer);
        tvErrorInfoBox = root.findViewById(R.id.tvErrorInfoBox);
        footerContainer = root.findViewById(R.id.footerContainer);
        totalRow = root.findViewById(R.id.totalRow);
        totalLabel = root.findViewById(R.id.totalLabel);
        totalPrice = root.findViewById(R.id.totalPrice);
        btnBook = root.findViewById(R.id.btnBook);
        // bookingProgressBar and checkingProgressBar have their own ids, letting callers show one
        // without the other.
        bookingProgressBar = root.findViewById(R.id.bookingProgressBar);
        checkingProgressBar = root.findViewById(R.id.checkingProgressBar);
        errorView = root.findViewById(R.id.errorView);
    }

    public static BookingScreenBinding bind(View view) {
        return new BookingScreenBinding(view);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
