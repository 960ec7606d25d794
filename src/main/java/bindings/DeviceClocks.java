/*
 * Binds the booking_overview layout. inflate() builds it, optionally adds it to a parent and
 * passes the root to bind(). bind() finds the leg icon, the start and end names and times, the
 * address separator and the recycler view under the LinearLayout root. Every child is required:
 * the first one missing stops binding with an exception that names its resource.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dk.velrilia.projects.dart.R;

/** View binding of layout booking_overview (BookingOverviewWidget: the leg's two ends and the booked guests). */
public final class DeviceClocks implements ViewBinding {
    private final LinearLayout root;
    public final ImageView legIcon;
    public final TextView startName;
    public final TextView startTime;
    public final TextView endName;
    public final TextView endTime;
    public final View addressSeparator;
    public final RecyclerView recyclerView;

    private DeviceClocks(LinearLayout root, ImageView legIcon, TextView startName, TextView startTime, TextView endName,
            TextView endTime, View addressSeparator, RecyclerView recyclerView) {
        this.root = root;
        this.legIcon = legIcon;
        this.startName = startName;
        this.startTime = startTime;
        this.endName = endName;
        this.endTime = endTime;
        this.addressSeparator = addressSeparator;
        this.recyclerView = recyclerView;
    }

    public static DeviceClocks bind(View view) {
        // This array and the casts below share one order: 0 is the icon, 1 to 4 are the texts, 5
        // is the separator kept as a plain View, and 6 is the RecyclerView. Reordering one without
        // the other mixes up the fields or throws ClassCastException.
        int[] ids = {R.id.legIcon, R.id.startName, R.id.startTime, R.id.endName, R.id.endTime, R.id.addressSeparator, R.id.recyclerView};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new DeviceClocks((LinearLayout) view, (ImageView) views[0], (TextView) views[1], (TextView) views[2],
                (TextView) views[3], (TextView) views[4], views[5], (RecyclerView) views[6]);
    }

    public static DeviceClocks inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params while false defers adding. addView then attaches the
        // view only when asked, and in that case parent must not be null.
        View view = inflater.inflate(R.layout.booking_overview, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
