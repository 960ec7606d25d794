/*
 * Shows the details of one stored event (alert, report, message, trigger or chat) by filling a
 * fixed set of cached views from it. onCreateView inflates the binding and caches the views. It
 * then gets the event from a parcelable argument, or loads it by id and type from ECDBLoader, and
 * calls loadMessageView. loadMessageView applies the shared layout first and then a step picked by
 * eventData.eventType. The hosting activity must implement Callbacks and is told whenever an event
 * becomes available; onDetach swaps in a no-op implementation. Location shows as a non-interactive
 * map whose marker colour reflects GPS accuracy, and the open-map button hands the event to a
 * separate map activity.
 */
package com.dorrono.ecsdk.ui.fragments;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import androidx.core.widget.ImageViewCompat;

import logging.Logger2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ECSDKConfig;
import com.dorrono.ecsdk.api.model.event.ECAlertEventData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.activity.ECMessageDetailMapsActivity;
import com.dorrono.ecsdk.ui.adapters.ECDetailMediaAdapter;
import com.dorrono.ecsdk.ui.adapters.ECReportMediaAdapter;
import com.dorrono.ecsdk.ui.databinding.FragmentEcmessageDetailBinding;
import com.dorrono.ecsdk.ui.location.ECLocationHelper;
import com.dorrono.ecsdk.ui.utility.CirclePageIndicatorDecoration;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECNotificationUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Date;
import java.util.List;

public class ECMessageDetailFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Watches the media adapter, and treats a range-change notification whose payload is an
     * ECMediaData as a request to preview that item in the hosting activity.
     */
    private class ECRecyclerAdapterObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);

            // Notifications with a null payload or any other payload type fall through and do
            // nothing.
            if (payload instanceof ECMediaData) {
                ECUIUtils.previewMedia(getActivity(), (ECMediaData) payload);
            }
        }
    }

    /**
     * Reads one event from the local database by id and type. On success it stores the event,
     * clears its notification, tells the host and renders it. On a null result it retries with the
     * stored messageIdToLoad and messageTypeToLoad rather than the parameters. messageReloadCount
     * is never reset, so over the fragment's lifetime there are at most three retries: counts 0, 1
     * and 2 each retry, and at 3 the failure is only logged.
     */
    public void loadMessage(int messageId, String messageType) {
        ECDBLoader mgr = ECDBLoader.getInstance(getContext());
        ECEventBaseData event = null;

        event = mgr.loadMessage(messageId, messageType);

        if (event != null) {
            // The loader returns the base type; every other method here reads fields of
            // ECEventData, so the result is narrowed once here.
            eventData = (ECEventData) event;
            Logger2.debug("Loaded:" + eventData.id);
            clearNotificationIfExists();
            // Only notifies while attached. loadMessageView notifies again, so a successful load
            // reaches the host twice.
            if (isAdded() && mCallbacks != null) {
                mCallbacks.messageDataLoaded(eventData);
            }
            loadMessageView();
        } else {
            // An id of 0 means no id came from the arguments, so there is nothing to retry.
            if (messageIdToLoad != 0 && messageReloadCount < 3) {
                Logger2.debug("Loading:" + messageIdToLoad);
                messageReloadCount += 1;
                loadMessage(messageIdToLoad, messageTypeToLoad);
            } else {
                Logger2.debug("Problem loading:" + messageIdToLoad + " number of Attempts: " + messageReloadCount);
            }
        }
    }

    /**
     * Does nothing unless the arguments carry "item_message_id". A missing type defaults to
     * "alert". An explicit "notification_id" is cleared before loading, separately from the
     * event-id-based clearing in loadMessage.
     */
    public void loadMessageFor(Bundle args) {
        if (args.containsKey("item_message_id")) {
            messageIdToLoad = args.getInt("item_message_id");
            messageTypeToLoad = args.getString("item_message_type", "alert");
            if (args.containsKey("notification_id")) {
                ECNotificationUtils.clearNotification(getActivity(), args.getInt("notification_id"));
            }
            loadMessage(messageIdToLoad, messageTypeToLoad);
        }
    }

    /**
     * Does nothing while eventData is null. configureForBase must run before the type-specific
     * step: it hides the title, report type and expires rows and resets the sender icon, and those
     * steps then show or override them. Running it after would undo their work. Any eventType
     * outside the listed cases is rendered as an alert.
     */
    public void loadMessageView() {
        if (eventData != null) {
            if (isAdded() && mCallbacks != null && eventData != null) {
                mCallbacks.messageDataLoaded(eventData);
            }

            configureForBase();
            configureMedia();
            configureGPS();

            switch (eventData.eventType) {
                case "report":
                    configureForReport();
                    break;
                case "message":
                    configureForMessage();
                    break;
                case "trigger":
                    configureForTrigger();
                    break;
                case "chat":
                    configureForChat();
                    break;
                case "alert":
                default:
                    configureForAlert();
                    break;
            }
        }
    }

    /**
     * Builds a horizontal list of the event's media and registers the observer, so a change
     * notification carrying a media item opens its preview. With null or empty media the list is
     * hidden.
     */
    public void configureMedia() {
        // Set up image RecyclerView
        if (eventData.media != null && !eventData.media.isEmpty()) {
            mAdapter = new ECReportMediaAdapter(getActivity(),
                    R.layout.adapter_ecreport_media,
                    eventData.media, 160, 160, false);
            mAdapterDataObserver = new ECRecyclerAdapterObserver();
            mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
            mImageRV.setAdapter(mAdapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            mImageRV.setLayoutManager(layoutManager);
            mImageRV.setVisibility(View.VISIBLE);

            // Page-indicator dots are added only for two or more media items when a location is
            // also present. Here, as in configureGPS, a latitude or longitude of exactly 0 counts
            // as no location.
            if (eventData.media.size() > 1 && eventData.gps != null && eventData.gps.lat != 0 && eventData.gps.lon != 0) {
                CirclePageIndicatorDecoration pageIndicatorDecoration = new CirclePageIndicatorDecoration();
                mImageRV.addItemDecoration(pageIndicatorDecoration);
            }
        } else {
            mImageRV.setVisibility(View.GONE);
        }
    }

    /**
     * With a usable location, shows both map containers and puts a fresh SupportMapFragment into
     * map_container, then configures it once the map is ready. The accuracy row is shown in both
     * branches; with no location, accuracyText is passed null instead of the GPS data.
     */
    private void configureGPS() {

        if (eventData.gps != null && eventData.gps.lat != 0 && eventData.gps.lon != 0) {
            mMapContainer.setVisibility(View.VISIBLE);
            mMapOuterContainer.setVisibility(View.VISIBLE);

            final SupportMapFragment supportMapFragment = SupportMapFragment.newInstance();
            // The transaction goes through the activity's fragment manager and commit() runs it
            // later, so the map fragment's view exists only by the time the ready callback fires.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.map_container, supportMapFragment)
                    .commit();

            // The callback runs asynchronously and reads eventData at that moment, not at the time
            // this method was called.
            supportMapFragment.getMapAsync(new OnMapReadyCallback() {

                @Override
                public void onMapReady(GoogleMap googleMap) {
                    mapView = googleMap;

                    // Taps should not reach the map itself; the full map is opened through the
                    // open-map button instead.
                    supportMapFragment.getView().setClickable(false);
                    supportMapFragment.getView().setFocusable(false);

                    UiSettings mapSettings = mapView.getUiSettings();

                    // Disable easy ways to interact with the map
                    mapSettings.setCompassEnabled(false);
                    mapSettings.setZoomControlsEnabled(false);
                    mapSettings.setAllGesturesEnabled(false);

                    // Hide a bunch of ways to interact with the map
                    mapSettings.setRotateGesturesEnabled(false);
                    mapSettings.setTiltGesturesEnabled(false);
                    mapSettings.setMyLocationButtonEnabled(false);
                    mapSettings.setMapToolbarEnabled(false);

                    mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                    // Image padding offset
                    if (eventData.media != null && !eventData.media.isEmpty() &&
                            (!"trigger".equals(eventData.eventType) || eventData.media.size() > 1)) {
                        // Negative bottom padding by the media offset dimension shifts the map's
                        // centre to allow for the media strip. It applies whenever media exists,
                        // except a trigger with exactly one item: a trigger with 1 item gets none,
                        // a trigger with 2 gets it, and a report with 1 gets it.
                        int mapPadding = getResources().getDimensionPixelSize(R.dimen.message_details_media_offset);
                        mapPadding *= -1;
                        mapView.setPadding(0, 0, 0, mapPadding);
                    }

                    // The camera jumps to zoom 5 over the point and then animates to 16, giving a
                    // zoom-in effect on open.
                    float zoom = 5.0f;

                    double lat = eventData.gps.lat;
                    double lon = eventData.gps.lon;
                    float accuracy = eventData.gps.accuracy;

                    // Marker hue depends on the location accuracy
                    float hue = 0;
                    // Marker hue by accuracy: a value in (0, 15] gives 120 (green) and a value in
                    // (15, 65] keeps 0 (red). Anything else gives 270 (violet), including 0,
                    // negatives and values above 65. For example, 10 gives 120, 40 gives 0, and 0
                    // or 100 give 270.
                    if (accuracy <= 15 && accuracy > 0) {
                        hue = 120; // Green
                    } else if (!(accuracy <= 65 && accuracy > 15)) {
                        hue = 270;
                    }

                    MarkerOptions myMarker = new MarkerOptions().position(new LatLng(lat, lon));
                    myMarker.icon(BitmapDescriptorFactory.defaultMarker(hue));

                    mapView.addMarker(myMarker);

                    // For zooming functionality
                    mapView.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom));
                    mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 16.0f));
                }
            });
            mAccuracyContainer.setVisibility(View.VISIBLE);
            mAccuracyTextView.setText(ECLocationHelper.accuracyText(getContext(), eventData.gps));
        } else {
            mMapContainer.setVisibility(View.GONE);
            mMapOuterContainer.setVisibility(View.GONE);
            mAccuracyTextView.setText(ECLocationHelper.accuracyText(getContext(), null));
            mAccuracyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the notification whose id equals the event id; it does nothing until an event has
     * been set.
     */
    public void clearNotificationIfExists() {
        if (eventData != null) {
            ECNotificationUtils.clearNotification(getActivity(), eventData.id);
        }
    }

    /**
     * Shared setup for every event type. It marks the event viewed, fills message text, sender,
     * date, location and organization rows, and hides the rows that the type-specific steps may
     * show again.
     */
    public void configureForBase() {

        if (eventData == null) {
            Logger2.warn("EventData is null");
            return;
        }

        // Make sure the event is marked as viewed.
        if (eventData.viewedTimestamp == null && eventData.timestamp != null) {
            // Only events that have a timestamp and have never been viewed are stamped and saved,
            // so the database is written once per event, on its first display.
            eventData.viewedTimestamp = new Date();
            ECDBLoader.getInstance(getContext()).saveMessage(eventData);
        }


        // Message Text
        if (eventData.message != null || (eventData.media != null && eventData.media.size() >= 1)) {
            // The text row appears when there is a message or at least one media item; with media
            // but no message the text starts empty.
            mMessageTextView.setVisibility(View.VISIBLE);
            String message = (eventData.message != null ? eventData.message : "");

            if (!eventData.incoming) {

                // Events that are not incoming get a separator and a success message. The
                // organization's own message is used when non-empty; otherwise the string resource
                // is used.
                message += "\n\n-----------\n";

                String successMessage = getString(R.string.event_success_detail_message);
                ECOrganizationData org = findOrg();
                if (org != null) {
                    if (org.eventDetailSuccessMessage != null && !org.eventDetailSuccessMessage.isEmpty()) {
                        successMessage = org.eventDetailSuccessMessage;
                    }
                }

                message += successMessage;
            }

            mMessageTextView.setText(message);
        } else {
            mMessageTextView.setVisibility(View.GONE);
        }

        // Sender / Author Name
        if (eventData.authorName != null) {
            // The alert-versus-sender icon chosen here is replaced unconditionally further down,
            // and alerts get the organization icon back in configureForAlert.
            mSenderTextView.setText(eventData.authorName);
            if ("alert".equals(eventData.eventType)) {
                mSenderIcon.setImageResource(R.drawable.ic_detail_organization);
            } else {
                mSenderIcon.setImageResource(R.drawable.ic_detail_sender);
            }
            ImageViewCompat.setImageTintList(mSenderIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ec_icon)));
        } else {
            mSenderTextView.setText(getString(R.string.author_unknown));
        }

        // Date Label
        updateDate();

        // Location
        if (eventData.locations != null && !eventData.locations.isEmpty()) {
            // Only the first location's name is shown.
            mReportLocationTextView.setText(eventData.locations.get(0).name);
            mReportLocationContainer.setVisibility(View.VISIBLE);
        } else {
            mReportLocationContainer.setVisibility(View.GONE);
        }

        // Organization
        String orgName = findOrganizationName();
        // findOrganizationName returns null only when eventData is null, so for a loaded event
        // this row is shown, possibly with a bare numeric id.
        if (orgName != null) {
            mOrganizationTextView.setText(orgName);
            mOrganizationContainer.setVisibility(View.VISIBLE);
        } else {
            mOrganizationContainer.setVisibility(View.GONE);
        }


        // Sets the default sender icon and tint for all types; configureForAlert replaces both for
        // alerts.
        mSenderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_sender));
        ImageViewCompat.setImageTintList(mSenderIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ec_c_icon)));


        // Expires
        mExpiresContainer.setVisibility(View.GONE);

        // Report Type
        mReportTypeContainer.setVisibility(View.GONE);

        // Miscellaneous Title
        mMessageTitleContainer.setVisibility(View.GONE);

        configureMedia();
        configureGPS();
    }

    /**
     * Chat events get only the shared setup from configureForBase.
     */
    public void configureForChat() {

    }

    /**
     * When the alert has a title, the organization row is hidden. The title row is shown only for
     * a non-empty title; an empty title leaves it hidden as configureForBase set it. The
     * organization icon with ec_icon tint is applied in every case.
     */
    public void configureForAlert() {
        ECAlertEventData alert = (ECAlertEventData) eventData;

        if (alert == null || alert.title == null) {
            mMessageTitleContainer.setVisibility(View.GONE);
        } else {
            mOrganizationContainer.setVisibility(View.GONE);

            if (alert.title != null && !alert.title.isEmpty()) {
                mMessageTitleContainer.setVisibility(View.VISIBLE);
                mTitleTextView.setText(alert.title);
            }

            mExpiresContainer.setVisibility(View.GONE);
        }

        mSenderIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_detail_organization));
        ImageViewCompat.setImageTintList(mSenderIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.ec_icon)));
    }

    /**
     * Builds the title from a not-sent label when the event id is 0, with the retry count appended
     * in debug builds, then an incoming label when escanner is set. For example, id 0 in debug
     * with retryCount 2 yields the not-sent text, " 2 ", and then the incoming label if any. An
     * empty result hides the title row. Anonymous messages replace the sender name set by
     * configureForBase.
     */
    public void configureForMessage() {

        ECMessageEventData message = (ECMessageEventData) eventData;
        String title = "";

        if (message != null) {
            if (message.id == 0) {
                title += getString(R.string.event_not_sent) + (ECSDKConfig.getIsDebug() ? " " + eventData.retryCount : "") + " ";
            }

            title += (eventData.escanner ? getString(R.string.event_incoming_message) : "");

            if (title == null || title.isEmpty()) {
                mMessageTitleContainer.setVisibility(View.GONE);
            } else {
                mMessageTitleContainer.setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            }
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        if (message.anonymous) {
            mSenderTextView.setText(getString(com.dorrono.ecsdk.R.string.event_author_anonymous));
        }
    }

    /**
     * A report always shows a title: an optional not-sent prefix, as in configureForMessage, then
     * the incoming-report or my-report text chosen by escanner. The report-type row is shown only
     * for a non-empty typeName.
     */
    public void configureForReport() {
        ECReportEventData report = (ECReportEventData) eventData;
        String title = "";

        if (report != null) {
            if (report.id == 0) {
                title += getString(R.string.event_not_sent) + (ECSDKConfig.getIsDebug() ? " " + eventData.retryCount : "") + " ";
            }
            title += (getString(eventData.escanner ? R.string.event_incoming_report : R.string.event_my_report_title));

            mMessageTitleContainer.setVisibility(View.VISIBLE);
            mTitleTextView.setText(title);

            if (report.typeName != null && !report.typeName.isEmpty()) {
                mReportTypeContainer.setVisibility(View.VISIBLE);
                mReportTypeTextView.setText(report.typeName);
            } else {
                mReportTypeContainer.setVisibility(View.GONE);
            }
        } else {
            mMessageTitleContainer.setVisibility(View.GONE);
        }

        // Own reports without an author name show the "myself" label. The anonymous check runs
        // after it, so anonymity takes priority.
        if (eventData.authorName == null && !eventData.escanner) {
            mSenderTextView.setText(getString(com.dorrono.ecsdk.R.string.event_author_myself));
        }

        if (report.anonymous) {
            mSenderTextView.setText(getString(com.dorrono.ecsdk.R.string.event_author_anonymous));
        }
    }

    /**
     * The title comes from typeName, or, when that is null, from a name looked up by typeId; the
     * title row is always shown.
     */
    public void configureForTrigger() {
        ECTriggerEventData trigger = (ECTriggerEventData) eventData;
        String title = trigger.typeName;

        if (title == null) {
            title = ECUIUtils.getTriggerName(getContext(), trigger.typeId);
        }

        mMessageTitleContainer.setVisibility(View.VISIBLE);
        mTitleTextView.setText(title);
    }

    /**
     * Searches the available organizations, falling back to all app organizations only when the
     * available list is empty. It returns the first whose id equals the event's organizationId, or
     * null when nothing matches.
     */
    private ECOrganizationData findOrg() {
        ECOrganizationData org = null;

        List<ECOrganizationData> orgs = ECOrganizationHelper.getAvailableAppOrgs(getContext());
        if (orgs.size() == 0) {
            orgs = ECOrganizationHelper.getAppOrgs(getContext());
        }

        if (eventData != null && orgs != null) {
            for (ECOrganizationData o : orgs) {
                if (eventData.organizationId == o.id) {
                    org = o;
                    break;
                }
            }
        }

        return org;
    }

    /**
     * Returns the matching organization's name, or the numeric id as text when none matches
     * (organizationId 42 with no match gives "42"); null only without an event.
     */
    private String findOrganizationName() {
        String organizationName = null;

        if (eventData != null) {

            ECOrganizationData org = findOrg();
            if (org != null) {
                organizationName = org.name;
            } else {
                organizationName = "" + eventData.organizationId;
            }
        }

        return organizationName;
    }

    /**
     * Today's events show the time only ("h:mm:ss a"); older ones add month/day/two-digit year
     * before it. Without a timestamp the previous text is left in place.
     */
    private void updateDate() {
        if (eventData != null && eventData.timestamp != null) {
            if (DateUtils.isToday(eventData.timestamp.getTime())) {
                mDateTextView.setText(DateFormat.format("h:mm:ss a", eventData.timestamp));
            } else {
                mDateTextView.setText(DateFormat.format("M/d/yy, h:mm:ss a", eventData.timestamp));
            }
        }
    }

    public void onExpiresIconClick() {
        Toast.makeText(getContext(), getString(R.string.event_expires_toast),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Expects each clicked view's tag to be a MediaHolder; a missing tag or missing media is
     * ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger2.debug("Clicked:"+position);

        ECDetailMediaAdapter.MediaHolder holder = (ECDetailMediaAdapter.MediaHolder) view.getTag();

        if (holder != null && holder.hMedia != null) {
            ECUIUtils.previewMedia(getActivity(), holder.hMedia);
        }
    }

    /**
     * A callback interface for activities hosting this fragment.
     */
    public interface Callbacks {
        /**
         * Called when an event has been loaded.
         */
        void messageDataLoaded(ECEventData message);
    }

    /**
     * A dummy implementation of the {@link ECMessageDetailFragment.Callbacks} interface that does
     * nothing. Used only when this fragment is not attached to an activity.
     */
    private static Callbacks sDummyCallbacks = new Callbacks() {
        @Override
        public void messageDataLoaded(ECEventData event) {
        }
    };

    /**
     * Set in onCreateView and cleared in onDestroyView.
     */
    private FragmentEcmessageDetailBinding binding;
    /**
     * Kept so onDestroyView can unregister the same observer from mAdapter.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    /**
     * Holds the host while attached and the no-op implementation otherwise, so calls never need a
     * null check.
     */
    private Callbacks mCallbacks = sDummyCallbacks;

    /**
     * The event currently shown; set from the parcelable argument or by loadMessage, and read by
     * every configure step.
     */
    public ECEventData eventData;

    /**
     * Assigned only inside the map-ready callback.
     */
    GoogleMap mapView;

    ECReportMediaAdapter mAdapter;

    LinearLayout mAccuracyContainer;
    TextView mAccuracyTextView;
    TextView mDateTextView;
    LinearLayout mOrganizationContainer;
    TextView mOrganizationTextView;
    LinearLayout mExpiresContainer;
    TextView mExpiresTextView;
    LinearLayout mReportLocationContainer;
    TextView mReportLocationTextView;
    LinearLayout mReportTypeContainer;
    TextView mReportTypeTextView;
    LinearLayout mSenderContainer;
    TextView mSenderTextView;
    ImageView mSenderIcon;
    LinearLayout mMessageContainer;
    TextView mMessageTextView;
    LinearLayout mMessageTitleContainer;
    TextView mTitleTextView;
    RecyclerView mImageRV;

    FrameLayout mMapContainer;
    FrameLayout mMapOuterContainer;

    /**
     * 0 means no id was supplied; the retry logic in loadMessage relies on that.
     */
    public int messageIdToLoad = 0;
    /**
     * Counts retries across the fragment's lifetime; never reset.
     */
    private int messageReloadCount = 0;
    public String messageTypeToLoad = "alert";

    Location mLocation;

    Marker currentLocationMarker;

    /**
     * Fails fast when the host lacks Callbacks. If an event was set before attaching, the host is
     * told at once.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Activities containing this fragment must implement its callbacks.
        if (!(context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        mCallbacks = (Callbacks) context;

        if (eventData != null) {
            mCallbacks.messageDataLoaded(eventData);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // Every view field must be assigned before any loading below, because the configure
        // methods write straight into them.
        binding = FragmentEcmessageDetailBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        mAccuracyContainer = binding.detailAccuracyContainer;
        mAccuracyTextView = binding.detailAccuracyText;
        mDateTextView = binding.detailDateText;
        mExpiresContainer = binding.detailExpiresContainer;
        mExpiresTextView = binding.detailExpiresText;
        mReportLocationContainer = binding.detailReportLocationContainer;
        mReportLocationTextView = binding.detailReportLocationText;
        mReportTypeContainer = binding.detailReportTypeContainer;
        mReportTypeTextView = binding.detailReportTypeText;
        mSenderContainer = binding.detailSenderContainer;
        mSenderTextView = binding.detailSenderText;
        mOrganizationContainer = binding.detailOrganizationContainer;
        mOrganizationTextView = binding.detailOrganizationText;
        mSenderIcon = binding.detailSenderIcon;
        mMessageContainer = binding.messageMessageContainer;
        mMessageTextView = binding.detailMessageText;
        mMessageTitleContainer = binding.messageTitleContainer;
        mTitleTextView = binding.detailTitleText;
        mImageRV = binding.detailImageContainer;
        mMapContainer = binding.mapContainer;
        mMapOuterContainer = binding.mapOuterContainer;


        binding.openMapButton.setOnClickListener(v -> mapTapAction());
        binding.detailExpiresIcon.setOnClickListener(v -> onExpiresIconClick());


        // Covers an event that was set before the view was created; loading below notifies again.
        if (isAdded() && mCallbacks != null && eventData != null) {
            mCallbacks.messageDataLoaded(eventData);
        }

        Bundle args = getArguments();
        // A parcelable "item_message" takes priority over "item_message_id". With neither,
        // whatever eventData already holds is rendered, and nothing happens if it is null.
        if (args.containsKey("item_message")) {
            // Load from a parcelable argument.
            eventData = getArguments().getParcelable("item_message");
            clearNotificationIfExists();
            loadMessageView();
        } else if (args.containsKey("item_message_id")) {
            // Load from a message id.
            loadMessageFor(args);
        } else {
            loadMessageView();
        }

        return rootView;
    }

    /**
     * Detaches the observer from the adapter along with dropping the binding.
     */
    @Override
    public void onDestroyView()     {
        binding = null;

        if (mAdapter != null && mAdapterDataObserver != null) {
            mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        super.onDestroyView();
    }

    /**
     * Restores the no-op callbacks so later loads cannot reach a detached host, and removes this
     * fragment from the default EventBus.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the dummy implementation.
        mCallbacks = sDummyCallbacks;

        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the whole event under "item_message", the same key onCreateView reads as a parcelable
     * argument.
     */
    public void mapTapAction() {
        Intent i = new Intent(getActivity(), ECMessageDetailMapsActivity.class);
        i.putExtra("item_message", eventData);
        startActivity(i);
    }
}
