/*
 * Shows the device position on a map and lets the user send a check-in. Locations arrive on the
 * main thread as sticky ECLocationUpdateEvent posts through EventBus. Each one is stored in
 * mLocation and passed to updateMap, which updates the coordinate text, zooms once, moves a marker
 * and rebuilds the share URL. The help and OK buttons set mSubject and take a map snapshot saved
 * as check-in.png. The snapshot callback then opens a context menu whose items attach email, SMS
 * or generic share intents carrying the subject, URL, geocoded address and image. Picking a share
 * target sets a flag that makes the next onResume show a one-time message dialog.
 */
package com.dorrono.ecsdk.ui.activity;

import androidx.core.app.NavUtils;

import org.greenrobot.eventbus.Subscribe;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.events.ECLocationUpdateEvent;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the current location on a map and lets the user share a
 * check-in with a snapshot of that map.
 */
public class ECCheckInActivity extends ECBaseActivity{
    /**
     * Rebuilt from mLocation on every map update, and generateLocationString attaches the geocoded
     * address to it.
     */
    ECGPSData mGpsData;

    /**
     * Set by checkInHelp or checkInOk before the snapshot, and it leads the text of every share
     * intent.
     */
    String mSubject;

    /**
     * Taken from whichever share item in the context menu was chosen last.
     */
    ShareActionProvider mShareActionProvider;
    /**
     * Dismissed and cleared by clearLoadingDialog.
     */
    ProgressDialog mProgressDlg;
    /**
     * Makes the camera zoom only to the first location, so later updates leave the user's view
     * alone.
     */
    Boolean didZoom = false;

    GoogleMap mapView;
    /**
     * Created on the first update after the map is ready; later updates only move it.
     */
    Marker currentLocationMarker;

    Location mLocation;

    /**
     * Set when a share target is chosen, then read and cleared by onResume.
     */
    boolean mSharedSky = false;

    /**
     * Stays empty until the first location arrives, so a share made before then carries an empty
     * URL.
     */
    String mShareUrl = "";

    /**
     * Set in onCreate and onResume and cleared in onDestroy. The snapshot callback opens the share
     * menu only while this is true, because the snapshot can arrive after the activity is gone.
     */
    boolean mIsAvailable = false;

    private void setUpMapIfNeeded() {
    }


    /**
     * A static entry point that lets the anonymous snapshot callback open the private menu.
     */
    public static void openSkywriterOptionsDlg(ECCheckInActivity activity) {
        activity.showSkywriterOptionsDlg();
    }


    /**
     * Reverse-geocodes a single address using a blocking Geocoder call on the caller's thread. It
     * returns an empty string when location is null, no address is found, or the lookup throws
     * IOException. As side effects, it stores the address in mGpsData and puts the longitude and
     * latitude text on the marker.
     */
    private String generateLocationString(Location location) {

        String locationString = "";

        if (location != null) {
            Geocoder geo = new Geocoder(this);
            try {
                List<Address> addresses = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);
                    if(null != mGpsData){
                        mGpsData.locationDetails = address;
                    }
                    String addressFragment = "";

                    // The street part is the house number followed by a space and the street. For
                    // example, "12" and "Main St" give "12 Main St"; with no house number the part
                    // starts with a space.
                    if (address.getSubThoroughfare() != null) {
                        addressFragment = addressFragment + address.getSubThoroughfare();
                    }

                    if (address.getThoroughfare() != null) {
                        addressFragment = addressFragment + " " + address.getThoroughfare();
                    }


                    String locality = "";

                    // Sublocality is used only when locality is missing. Admin area, country code
                    // and postal code are then each appended after ", ". For example,
                    // "Springfield", "IL", "US", "62701" gives "Springfield, IL, US, 62701". If
                    // neither locality is present, the string starts with ", ".
                    if (address.getLocality() != null) {
                        locality = address.getLocality();
                    } else {
                        if (address.getSubLocality() != null) {
                            locality = address.getSubLocality();
                        }
                    }


                    if (address.getAdminArea() != null) {
                        locality = locality + ", " + address.getAdminArea();
                    }

                    if (address.getCountryCode() != null) {
                        locality = locality + ", " + address.getCountryCode();
                    }

                    if (address.getPostalCode() != null) {
                        locality = locality + ", " + address.getPostalCode();
                    }

                    // FORMAT_DEGREES writes decimal degrees with a localized label, and the
                    // latitude label is followed by two spaces.
                    String longitude = this.getString(AppResources.string.text_lon) + ": " +
                            Location.convert(location.getLongitude(), Location.FORMAT_DEGREES);
                    String latitude = this.getString(AppResources.string.text_lat) + ":  " +
                            Location.convert(location.getLatitude(), Location.FORMAT_DEGREES);

                    // Final form: latitude line, longitude line, then the street part, a space and
                    // the locality part.
                    locationString = latitude + '\n' +longitude + '\n' + addressFragment + " " + locality;
                    if(currentLocationMarker != null) {
                        currentLocationMarker.setTitle(longitude);
                        currentLocationMarker.setSnippet(latitude);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return locationString;
    }


    public void checkInHelp(View v) {
        // Sharing continues later, in the snapshot callback started by saveMapAsImage.
        mSubject = this.getString(AppResources.string.sw_help_message);
        saveMapAsImage();
    }

    public void checkInOk(View v) {
        mSubject = this.getString(AppResources.string.sw_ok_message);
        saveMapAsImage();
    }


    /**
     * Does nothing until a location exists. It runs both from onMapReady and from each location
     * event, so whichever of the two comes second draws the marker.
     */
    public void updateMap() {

        if (null != mLocation) {
            mGpsData = new ECGPSData(mLocation);
            // The zoom waits for the map, so when the location arrives first, onMapReady's call
            // performs it.
            if (didZoom == false) {
                if (null != mapView) {
                    mapView.animateCamera(CameraUpdateFactory
                            .newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 17f));
                    didZoom = true;
                }
            }

            ((TextView) this.findViewById(AppResources.ViewIds.checkIn_location)).setText("Lon: " +
                    Location.convert(mLocation.getLongitude(), Location.FORMAT_DEGREES) + "\n" + "Lat:  " +
                    Location.convert(mLocation.getLatitude(), Location.FORMAT_DEGREES));

            // The marker uses a blank spacer icon. Its title and snippet come from
            // generateLocationString.
            if (null == currentLocationMarker) {
                if (null != mapView) {
                    currentLocationMarker = mapView.addMarker(new MarkerOptions().position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(AppResources.drawable.blank_spacer)));
                }
            }
            if (null != currentLocationMarker) {
                currentLocationMarker.setPosition(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));

                // Called only for its side effects on the marker and mGpsData; the returned text
                // is not used.
                generateLocationString(mLocation);
            }

            // The map search URL's query is "latitude,longitude" taken from the current location.
            mShareUrl = "https://www.google.com/maps/search/?api=1&query=" + mLocation.getLatitude() + "," + mLocation.getLongitude();

        }
    }


    /**
     * Does nothing until the map is ready. The snapshot is taken asynchronously, and the save and
     * the menu follow in the callback.
     */
    public void saveMapAsImage() {

        if (null != mapView) {
            ECCheckInActivity ctx = this;

            GoogleMap.SnapshotReadyCallback callback = new GoogleMap.SnapshotReadyCallback() {
                Bitmap bitmap;

                @Override
                public void onSnapshotReady(Bitmap snapshot) {
                    bitmap = snapshot;
                    try {
                        ECUIUtils.saveImage(ctx, "check-in.png", bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finally{
                        // Because this is in finally, the menu opens even if saving fails. The
                        // share builders then check whether the file exists before attaching it.
                        if(mIsAvailable)
                            openSkywriterOptionsDlg(ECCheckInActivity.this);
                    }
                }
            };

            mapView.snapshot(callback);

        }

    }

    private void setShareAction() {

        // The listener returns false so the provider still launches the chosen target, and it only
        // records that a share happened.
        if (null != mShareActionProvider) {
            mShareActionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
                @Override
                public boolean onShareTargetSelected(ShareActionProvider provider, Intent intent) {
                    mSharedSky = true;
                    return false;
                }
            });
        }
    }


    private void showSkywriterOptionsDlg() {
        // Opens the menu registered for the container in onCreate, which onCreateContextMenu
        // inflates.
        this.openContextMenu(this.findViewById(AppResources.ViewIds.checkIn_container));
    }

    private void showSkywriterNoLocationError() {
        ECUIUtils.showGenericDialog(this.getResources().getString(AppResources.string.sw_no_location), this);
    }


    public void clearLoadingDialog() {
        if (null != mProgressDlg && mProgressDlg.isShowing()) {
            mProgressDlg.dismiss();
            mProgressDlg = null;
        }
    }


    /**
     * Builds an ACTION_SEND intent with mailto as its data. The body is the subject, the URL, a
     * blank line and the location text. The saved image is attached through a FileProvider with
     * read permission granted, and message/rfc822 is set only when that file exists.
     */
    public Intent createEmailShareIntent(String url) {
        String uriText = "mailto:";
        Uri uri = Uri.parse(uriText);

        Intent intent = new Intent(Intent.ACTION_SEND, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(AppResources.string.title_activity_ecsky_writer) + ": " + mSubject);
        intent.putExtra(Intent.EXTRA_TEXT, mSubject + "\n" + url + "\n\n" + generateLocationString(mLocation));

        String path = ECUIUtils.getImagePath(this) + "/check-in.png";
        if (null != path && new File(path).exists()) {
            File file = new File(path);

            // The content URI authority is the app's package name followed by ".ecsdk.provider".
            intent.putExtra(Intent.EXTRA_STREAM,
                    androidx.core.content.FileProvider.getUriForFile(this,
                            this.getApplicationContext().getPackageName() + ".ecsdk.provider",
                            file));

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("message/rfc822");
        }


        return intent;
    }

    /**
     * The SMS body joins title, subject, URL and location with spaces. The type is image/png when
     * the snapshot file exists and text/plain otherwise.
     */
    public Intent createSMSShareIntent(String url) {
        String uriText = "sms:";
        Uri uri = Uri.parse(uriText);

        Intent intent = new Intent(Intent.ACTION_SEND, uri);

        intent.putExtra("sms_body", this.getString(AppResources.string.title_activity_ecsky_writer) + ": " + mSubject + " " + url + " " + generateLocationString(mLocation));

        String path = ECUIUtils.getImagePath(this) + "/check-in.png";
        if (null != path && new File(path).exists()) {
            File file = new File(path);

            intent.putExtra(Intent.EXTRA_STREAM,
                    androidx.core.content.FileProvider.getUriForFile(this,
                            this.getApplicationContext().getPackageName() + ".ecsdk.provider",
                            file));

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");
        } else {

            intent.setType("text/plain");
        }

        return intent;

    }

    /**
     * Builds the generic share intent. It carries the subject line, the text and, if present, the
     * snapshot; its type is image/png with the image or text/plain without it.
     */
    public Intent createOtherShareIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(AppResources.string.title_activity_ecsky_writer) + ": " + mSubject);
        intent.putExtra(Intent.EXTRA_TEXT, mSubject + " " + url + " " + generateLocationString(mLocation));

        String path = ECUIUtils.getImagePath(this) + "/check-in.png";
        if (null != path && new File(path).exists()) {
            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + path));

            File file = new File(path);

            intent.putExtra(Intent.EXTRA_STREAM,
                    androidx.core.content.FileProvider.getUriForFile(this,
                            this.getApplicationContext().getPackageName() + ".ecsdk.provider",
                            file));

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("image/png");

        } else {

            intent.setType("text/plain");
        }


        return intent;

    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        if (AppResources.ViewIds.action_share_email == item.getItemId()) {
            // Each share item gets its action provider and gives it the matching intent, and the
            // provider sends it when a target is picked. The item is consumed even when there is
            // no provider.
            mShareActionProvider = (ShareActionProvider) item.getActionProvider();
            if (null != mShareActionProvider) {
                setShareAction();
                mShareActionProvider.setShareIntent(createEmailShareIntent(mShareUrl));
            }
            return true;
        }

        if (AppResources.ViewIds.action_share_sms == item.getItemId()) {
            mShareActionProvider = (ShareActionProvider) item.getActionProvider();
            if (null != mShareActionProvider) {
                setShareAction();
                mShareActionProvider.setShareIntent(createSMSShareIntent(mShareUrl));
            }
            return true;
        }

        if (AppResources.ViewIds.action_share_other == item.getItemId()) {
            mShareActionProvider = (ShareActionProvider) item.getActionProvider();
            if (null != mShareActionProvider) {
                setShareAction();
                mShareActionProvider.setShareIntent(createOtherShareIntent(mShareUrl));
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        // The menu is inflated fresh from eccheck_in each time it opens.
        inflater.inflate(AppResources.menu.eccheck_in, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_eccheck_in);

        // Show the Up button in the action bar.
        Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Registering the container is what allows openContextMenu to show the share menu for it.
        this.registerForContextMenu(this.findViewById(AppResources.ViewIds.checkIn_container));


        mIsAvailable = true;
        // A new map fragment replaces the container's contents on every creation.
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.ViewIds.map_container, mapFragment)
                .commit();

        // The subscription is sticky, so the latest location posted before registration arrives at
        // once. If the map is not ready yet, only the text and URL update, and onMapReady redraws.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mapView = googleMap;
                UiSettings settings = googleMap.getUiSettings();
                // With compass, rotation and tilt turned off, the map stays flat and facing north.
                settings.setCompassEnabled(false);
                settings.setZoomControlsEnabled(true);
                settings.setAllGesturesEnabled(true);
                settings.setRotateGesturesEnabled(false);
                settings.setTiltGesturesEnabled(false);
                settings.setMyLocationButtonEnabled(true);
                updateMap();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setUpMapIfNeeded();

        mIsAvailable = true;

        if(mSharedSky){
            // The emergency message template is filled with a single argument and shown once per
            // share.
            ECUIUtils.showGenericDialog(String.format(this.getString(AppResources.string.sw_emergency_message), new Object[] {"911" }), this);
            mSharedSky = false;
        }

    }


    @Override
    public void onDestroy() {
        // Cleared before unregistering, so a snapshot still pending cannot open the menu after
        // teardown.
        mIsAvailable = false;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        clearLoadingDialog();
        super.onDestroy();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Goes to the parent activity declared for this activity in the manifest.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        if (id == AppResources.ViewIds.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(ECLocationUpdateEvent event) {
        // Ignores events that carry no location, so the last known position stays on screen.
        if (event != null && event.location != null) {
            mLocation = event.location;
            updateMap();
        }
    }
}
