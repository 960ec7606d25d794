/*
 * Shows one event's GPS position on a Google map. onCreate reads the parcelable "item_message"
 * extra into mEventData and asks the map fragment for its map asynchronously. The rest of the
 * setup waits for onMapReady: it requests location permission, turns on map controls, connects the
 * map-type tabs, adds a marker coloured by GPS accuracy, moves the camera and installs a custom
 * info window. createEventBody and getAddressString build the marker's snippet from
 * mEventData.gps. A permission grant that arrives later goes to onPermissionsGranted, which turns
 * on the my-location layer once mMap exists.
 */
package com.dorrono.ecsdk.ui.activity;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.ActivityEcmessageDetailMapsBinding;
import com.dorrono.ecsdk.ui.location.ECLocationHelper;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.tabs.TabLayout;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class ECMessageDetailMapsActivity extends ECBaseActivity implements OnMapReadyCallback, EasyPermissions.PermissionCallbacks {

    TabLayout mapTabLayout;
    TextView mMapAccuracyTV;
    /**
     * Request code that onMapReady passes to EasyPermissions.requestPermissions;
     * onPermissionsGranted compares against it to tell this request's result apart.
     */
    private int FINE_LOCATION_CODE = 123;

    /**
     * Set only in onCreate and stays null when the extra is missing. In this class createEventBody
     * and getAddressString are called only from onMapReady, after it has checked that this and its
     * gps are non-null.
     */
    private ECEventBaseData mEventData;
    private Location mLocation;
    /**
     * Null until onMapReady runs; the map-type setters and onPermissionsGranted check it before
     * use.
     */
    private GoogleMap mMap;
    private ActivityEcmessageDetailMapsBinding binding;
    private Marker currentLocationMarker;

    /**
     * Puts the coordinates, rounded to four decimals in the default locale, ahead of the address.
     * For example, lat 40.71278 and lon -74.00597 give "LAT:40.7128 LON:-74.0060\n" followed by
     * the address. Without gps the result is just the address, which is then empty.
     */
    public String createEventBody() {
        String lat_lon = "";
        if (mEventData.gps != null) {
            lat_lon = "LAT:" + String.format("%.4f", mEventData.gps.lat) + " LON:" + String.format("%.4f", mEventData.gps.lon) + "\n";
        }
        return lat_lon + getAddressString();
    }

    /**
     * Any missing Address part becomes an empty string, but the separators stay. For example,
     * number "12", street "Main St", city "Springfield", no state and postal code "12345" give "12
     * Main St Springfield, , 12345".
     */
    public String getAddressString() {
        String address = "";
        if (mEventData.gps != null && mEventData.gps.locationDetails != null) {
            Address addressDetails = mEventData.gps.locationDetails;
            String streetNumber = (addressDetails.getSubThoroughfare() == null ? "" : addressDetails.getSubThoroughfare());
            String streetName = (addressDetails.getThoroughfare() == null ? "" : addressDetails.getThoroughfare());
            String city = (addressDetails.getLocality() == null ? "" : addressDetails.getLocality());
            String state = (addressDetails.getAdminArea() == null ? "" : addressDetails.getAdminArea());
            String postalCode = (addressDetails.getPostalCode() == null ? "" : addressDetails.getPostalCode());
            address = streetNumber + " " + streetName + " " + city + ", " + state + ", " + postalCode;
        }
        return address;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view binding's root becomes the content view, so binding.mapAccuracyTv and
        // binding.mapTabLayout point into this layout. The toolbar and the map fragment are still
        // found by id.
        binding = ActivityEcmessageDetailMapsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar = (Toolbar) findViewById(AppResources.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        mMapAccuracyTV = binding.mapAccuracyTv;
        mapTabLayout = binding.mapTabLayout;

        // Get the message from the intent.
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // Without this extra, mEventData stays null, and onMapReady then stores the map but adds
        // no marker, tabs or settings.
        if (b != null && b.containsKey("item_message")) {
            // if the arguments include the message, set it in the object
            mEventData = b.getParcelable("item_message");
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(AppResources.ViewIds.map);
        // onMapReady receives the map later; no map work can happen before that callback.
        mapFragment.getMapAsync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(AppResources.menu.menu_ecdetail_map, menu);
        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored before the early return below, so the tab setters and the permission
        // callback can still use it when the event has no position.
        mMap = googleMap;

        // should be called when maps is ready.

        if (mEventData == null || mEventData.gps == null) {
            return;
        }

        // create latlng from event
        LatLng event_location = new LatLng(mEventData.gps.lat, mEventData.gps.lon);

        // check for permissions
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // If both permissions are already held, the my-location layer is turned on and the
        // acceptance is saved under "location_accepted". Otherwise both permissions are requested
        // and the result arrives through the PermissionCallbacks with FINE_LOCATION_CODE. The rest
        // of the setup continues in either case.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // permission has been approved
            mMap.setMyLocationEnabled(true);
            ECPreferenceManager.putBoolean(this, "location_accepted", true);
        } else {
            // check for permissions
            EasyPermissions.requestPermissions(this, getString(AppResources.string.permissions_location_description), FINE_LOCATION_CODE, perms);
        }
        UiSettings mapSettings = mMap.getUiSettings();
        mapSettings.setCompassEnabled(true);
        mapSettings.setZoomControlsEnabled(true);
        mapSettings.setAllGesturesEnabled(true);
        mapSettings.setRotateGesturesEnabled(true);
        mapSettings.setTiltGesturesEnabled(true);
        mapSettings.setMyLocationButtonEnabled(true);

        // set the default display on hybrid
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The hybrid tab is selected before the listener is added, so this selection does not call
        // setMapHybrid; the map type was already set directly above.
        mapTabLayout.getTabAt(2).select();

        // set the tab selection for map selection
        mapTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0, 1 and 2 map to normal, satellite and hybrid; any other position
                // leaves the map type unchanged.
                switch (tab.getPosition()) {
                    case 0:
                        setMapNormal();
                        return;
                    case 1:
                        setMapSatellite();
                        return;
                    case 2:
                        setMapHybrid();
                        return;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Accuracy bands: (0,15] is green, (15,65] is red, (65,150] and above 150 are violet, and
        // everything else (zero, negative or NaN, where every comparison is false) is violet too.
        // For example, 40 falls in the second band: a red marker, and a background taken from the
        // ec_c_gps_accuracy colour list for state_focused, with red as the fallback. Each band
        // looks up a different state in that list only to pick its colour.
        float markerHue = 0f;
        Resources res = getResources();
        ColorStateList accuracyColors = res.getColorStateList(AppResources.color.ec_c_gps_accuracy, null);
        // Excellent
        float mAccuracy = mEventData.gps.accuracy;
        if (mAccuracy <= 15.0f && mAccuracy > 0.0f) {
            // set marker green
            markerHue = BitmapDescriptorFactory.HUE_GREEN;
            // set accuracy color
            mMapAccuracyTV.setBackgroundColor(accuracyColors.getColorForState(new int[]{android.R.attr.state_pressed}, Color.GREEN));
        }
        // Good
        else if (mAccuracy <= 65.0f && mAccuracy > 15.0f) {
            // keep the marker red
            markerHue = BitmapDescriptorFactory.HUE_RED;
            // update the ui
            mMapAccuracyTV.setBackgroundColor(accuracyColors.getColorForState(new int[]{android.R.attr.state_focused}, Color.RED));
        }
        // Fair
        else if (mAccuracy <= 150.0f && mAccuracy > 65.0f) {
            markerHue = BitmapDescriptorFactory.HUE_VIOLET;
            // update the ui
            mMapAccuracyTV.setBackgroundColor(accuracyColors.getColorForState(new int[]{android.R.attr.state_checked}, getColor(AppResources.color.violet)));
        }
        // Poor
        else if (mAccuracy > 150.0f) {
            markerHue = BitmapDescriptorFactory.HUE_VIOLET;
            // update the ui
            mMapAccuracyTV.setBackgroundColor(accuracyColors.getColorForState(new int[]{android.R.attr.state_active}, getColor(AppResources.color.violet)));
        }
        // no usable accuracy value
        else {
            markerHue = BitmapDescriptorFactory.HUE_VIOLET;
            // update the ui
            mMapAccuracyTV.setBackgroundColor(accuracyColors.getColorForState(new int[]{android.R.attr.state_selected}, getColor(AppResources.color.violet)));
        }
        // create marker
        MarkerOptions markerOptions = new MarkerOptions().position(event_location);
        // Uses the hue chosen in the accuracy bands above.
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(markerHue));
        markerOptions.snippet(createEventBody());
        // The timestamp is formatted as month/day/two-digit year and used in the marker title
        // after the author's name.
        CharSequence date = DateFormat.format("MM/dd/yy", mEventData.timestamp);
        markerOptions.title(mEventData.authorName + " on: " + date.toString());
        mMap.addMarker(markerOptions);

        // Text and text colour come from ECLocationHelper, while the background was set in the
        // accuracy bands above.
        mMapAccuracyTV.setText(ECLocationHelper.accuracyText(this, mEventData.gps));
        mMapAccuracyTV.setTextColor(ECLocationHelper.accuracyTextColor(this, mEventData.gps));

        // The camera jumps to the event at zoom 5, then animates in to zoom 16, so the user sees a
        // zoom-in centred on the marker.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(event_location, 5.0f));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(event_location, 16.0f));

        // set style for info window.
        int titleColor = ContextCompat.getColorStateList(this, AppResources.color.ec_c_text_on_background).getDefaultColor();
        // Both colours are resolved once here and captured by the info window adapter below.
        int subtitleColor = ContextCompat.getColorStateList(this, AppResources.color.ec_c_text_on_background_60).getDefaultColor();

        // Set a custom info window in the event marker
        mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null keeps the map's default window frame and fills it with what
                // getInfoContents returns.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Builds new views every time the window opens: a bold title above the snippet,
                // both taken from the tapped marker.
                LinearLayout info = new LinearLayout(getApplicationContext());
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(getApplicationContext());
                title.setTextColor(titleColor);
                title.setGravity(Gravity.START);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(getApplicationContext());
                snippet.setTextColor(subtitleColor);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up behaves like back here, returning to whatever screen started this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Denial does nothing, so the map works without the my-location layer.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Saves the acceptance, and turns on the my-location layer only if the map has already
        // been delivered.
        if (requestCode == FINE_LOCATION_CODE) {
            ECPreferenceManager.putBoolean(this, "location_accepted", true);
            if (mMap != null) {
                mMap.setMyLocationEnabled(true);
            }
        }
    }

    /**
     * These setters do nothing before the map is ready.
     */
    public void setMapNormal() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    public void setMapSatellite() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        }
    }

    public void setMapHybrid() {
        if (mMap != null) {
            mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        }
    }


}
