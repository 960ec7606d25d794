/*
 * Inflates the ticket status panel and keeps references to its views. These are a video player
 * with an image overlay, a background image, and the header, description, sub and watermark texts.
 * They also include a QR container with its image and placeholder, the date and footer texts, and
 * an inner content layout. inflate is the only entry point: it creates the view tree and passes it
 * to the private constructor, which finds each child once.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.exoplayer2.ui.PlayerView;

import dk.velrilia.projects.dart.R;

/** The ticket details' status panel (layout ticket_status), as ticketstatus.StatusSection reads it. */
public final class TicketStatusBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final PlayerView videoView;
    public final View videoImageOverlay;
    public final ImageView backgroundImage;
    public final TextView headerText;
    public final TextView descriptionRow1;
    public final TextView descriptionRow2;
    public final TextView subText;
    public final TextView watermark;
    public final View separator;
    public final FrameLayout qrContainer;
    public final ImageView qrImage;
    public final View qrPlaceholder;
    public final TextView dateText;
    public final TextView footerText;
    public final ConstraintLayout contentLayout;

    /**
     * The root must be a ConstraintLayout, or the cast throws ClassCastException.
     * View.findViewById also matches the root itself, so each field takes whatever view in the
     * inflated tree carries that id.
     */
    private TicketStatusBinding(View v) {
        root = (ConstraintLayout) v;
        videoView = v.findViewById(R.id.ticketStatusVideoView);
        videoImageOverlay = v.findViewById(R.id.ticketStatusVideoImageOverlay);
        backgroundImage = v.findViewById(R.id.ticketStatusBackgroundImage);
        headerText = v.findViewById(R.id.ticketStatusHeaderText);
        descriptionRow1 = v.findViewById(R.id.ticketStatusDescriptionRow1);
        descriptionRow2 = v.findViewById(R.id.ticketStatusDescriptionRow2);
        subText = v.findViewById(R.id.ticketStatusSubText);
        watermark = v.findViewById(R.id.ticketStatusWatermark);
        separator = v.findViewById(R.id.ticketStatusSeparator);
        qrContainer = v.findViewById(R.id.ticketStatusQrContainer);
        qrImage = v.findViewById(R.id.ticketStatusQrImage);
        qrPlaceholder = v.findViewById(R.id.ticketStatusQrPlaceholder);
        dateText = v.findViewById(R.id.ticketStatusDateText);
        footerText = v.findViewById(R.id.ticketStatusFooterText);
        contentLayout = v.findViewById(R.id.ticketStatusContentLayout);
    }

    public static TicketStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attachToParent false lets the parent supply the
        // root's layout params without the inflater adding the view. The next line adds it only
        // when the caller asks. With attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.ticket_status, parent, false);
        if (attachToParent) parent.addView(root);
        return new TicketStatusBinding(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
