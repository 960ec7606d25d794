/*
 * Keeps one shared fix from the fused location provider and turns fixes into events and
 * reverse-geocoded addresses. start checks a stored consent flag and a location permission, seeds
 * the fix from the last known location, then requests high-accuracy updates every 5 seconds. Each
 * newer fix goes through setLocation, which stores it and posts an ECLocationUpdateEvent on the
 * default EventBus. When the fix is new enough, more accurate or far enough away, setLocation also
 * looks up its address on a background thread. getGpsData combines the stored fix and address for
 * callers, and the static methods map a fix's accuracy in meters to a label and a color.
 */
package com.dorrono.ecsdk.ui.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import com.dorrono.ecsdk.api.model.ECGeoFence;
import com.dorrono.ecsdk.api.model.event.ECGPSData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.events.ECLocationUpdateEvent;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class ECLocationHelper {

    /**
     * Shared instance, created by getInstance on its first call with a non-null context.
     */
    private static ECLocationHelper mInstance = null;
    public boolean locationStarted = false;
    public Location mLocation;
    public boolean inEscortMe = false;
    public boolean canGetLocation = false;
    /**
     * Static and set only while null, so the first context passed in is kept and later ones are
     * ignored. The provider client, the geocoder and the preference check all use it.
     */
    private static Context mCtx;
    private Address mLocationAddress = null;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationClient;
    private ECGPSData mGpsData;
    private LocationCallback mLocationCallback = new LocationCallback() {
        @Override
        public void onLocationAvailability(LocationAvailability l) {
            boolean isAvail = l.isLocationAvailable();
            if (!isAvail) {
                // Only clears the flag; it becomes true again when onLocationResult delivers a
                // fix.
                canGetLocation = false;
            }

        }

        @Override
        public void onLocationResult(LocationResult locationResult) {

            // Any delivered batch marks location as available and started, even if all of its
            // fixes are then skipped.
            for(Location location : locationResult.getLocations()){
                canGetLocation = true;
                locationStarted = true;

                // Skip fixes that are not newer than the current one
                if (mLocation != null) {
                    // Example: with a stored fix at time 1000, fixes stamped 1000 or 900 are
                    // skipped and one at 1500 is applied, so an out-of-order batch cannot move the
                    // fix backwards.
                    if(location.getTime() <= mLocation.getTime() ) continue;
                }

                updateLocation(location);
            }
        }
    };

    /**
     * Bands are upper-inclusive: (0,15] excellent, (15,65] good, (65,150] poor and (150,1600] bad.
     * Zero, negative values, NaN and anything above 1600 give the no-accuracy text. For example,
     * 15 is excellent, 40 is good and 2000 is none. The accuracy is passed as a format argument to
     * each band's string.
     */
    public static String accuracyText(Context context, ECGPSData gpsData) {

        String accuracyString;

        if(gpsData == null){
            return context.getString(AppResources.string.GPS_NONE);
        }

        float accuracy = gpsData.accuracy;

        if (accuracy <= 15 && accuracy > 0) {
            accuracyString = context.getString(AppResources.string.GPS_ACCURACY_EXCELLENT, accuracy);
        } else if(accuracy <= 65 && accuracy > 15) {
            accuracyString = context.getString(AppResources.string.GPS_ACCURACY_GOOD, accuracy);
        } else if(accuracy <= 150 && accuracy > 65) {
            accuracyString = context.getString(AppResources.string.GPS_ACCURACY_POOR, accuracy);
        } else if(accuracy > 150 && accuracy <= 1600) {
            accuracyString = context.getString(AppResources.string.GPS_ACCURACY_BAD, accuracy);
        } else {
            accuracyString = context.getString(AppResources.string.GPS_ACCURACY_NONE);
        }
        return accuracyString;
    }

    /**
     * Uses the same bands as accuracyText but takes the color from one color state list, asking
     * for a single state per band. The states are pressed for (0,15], focused for (15,65], checked
     * for (65,150], active for (150,1600] and selected otherwise, with not-enabled when there is
     * no data. The second argument is returned when the list has no entry for that state.
     */
    public static int accuracyTextColor(Context context, ECGPSData gpsData) {

        ColorStateList colors = context.getResources().getColorStateList(AppResources.color.ec_c_on_gps_accuracy, null);

        int color;

        if(gpsData == null){
            int[] states = new int[] {
                    -android.R.attr.state_enabled
            };
            return colors.getColorForState(states, AppResources.color.white);
        }

        float accuracy = gpsData.accuracy;

        if (accuracy <= 15 && accuracy > 0) {
            int[] states = new int[] {
                    android.R.attr.state_pressed
            };
            color = colors.getColorForState(states, AppResources.color.white);
        } else if(accuracy <= 65 && accuracy >15) {

            int[] states = new int[]{
                    android.R.attr.state_focused
            };
            color = colors.getColorForState(states, android.R.color.black);

        } else if(accuracy <= 150 && accuracy > 65){
            int[] states = new int[]{
                    android.R.attr.state_checked
            };
            color = colors.getColorForState(states, AppResources.color.white);
        } else if(accuracy > 150 && accuracy <= 1600){
            int[] states = new int[]{
                    android.R.attr.state_active
            };
            color = colors.getColorForState(states, AppResources.color.white);
        } else {
            int[] states = new int[]{
                    android.R.attr.state_selected
            };
            color = colors.getColorForState(states, AppResources.color.white);
        }

        return color;
    }

    private void updateLocation(Location location) {
        setLocation(location);
    }

    /**
     * Starts location work at once. With no consent or permission, construction only logs the
     * denial and leaves both flags false.
     */
    public ECLocationHelper(Context context) {
        if(mCtx == null) {
            mCtx = context;
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mCtx);
        start();
    }

    public static ECLocationHelper getInstance(Context context) {

        if(mCtx == null) {
            mCtx = context;
        }

        if (mInstance == null && context != null) {
            mInstance = new ECLocationHelper(context);
            // Clearing the flag after the constructor's start means a later start call runs the
            // full setup again instead of logging that GPS is already on.
            mInstance.locationStarted = false;
        }
        return mInstance;
    }

    private void setLocation(Location location) {

        // A fix identical to the stored one in latitude, longitude and accuracy is dropped without
        // posting an event.
        if(mLocation != null && mLocation.getLatitude() == location.getLatitude() && mLocation.getLongitude() == location.getLongitude() && mLocation.getAccuracy() == location.getAccuracy())
            return;

        if (location != null) {

            // The first fix always triggers an address lookup.
            if (mLocation == null) {
                getLocationAddressInBG(location);
            } else {
                // Ten minutes in milliseconds. Example: a fix 5 minutes newer with equal accuracy
                // but 150 m away still triggers a lookup through the distance branch. A fix 2
                // minutes newer, 50 m away and less accurate does not.
                long timeDelta = 600000L;
                long locationDelta = location.getTime() - mLocation.getTime();

                if (timeDelta < locationDelta) {
                    getLocationAddressInBG(location);
                } else if (location.getAccuracy() < mLocation.getAccuracy()) {
                    getLocationAddressInBG(location);
                } else if (location.distanceTo(mLocation) > 100) {
                    getLocationAddressInBG(location);
                }
            }
        }
        // The fix is stored and announced whether or not a lookup was started.
        mLocation = location;
        org.greenrobot.eventbus.EventBus.getDefault().post(new ECLocationUpdateEvent(location));
    }

    /**
     * The stored fix and address stay in place, so getGpsData keeps returning the last fix after
     * updates stop.
     */
    public void close() {
        if (mFusedLocationClient != null) {
            if (mLocationCallback != null) {
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
            }
        }

        locationStarted = false;
        inEscortMe = false;
        Timber.d("Turning Off GPS");
    }

    /**
     * Returns null until a first fix arrives. The address is attached only when its coordinates
     * lie within 100 m of the stored fix, so an address from before a larger move is not reported
     * with the new position.
     */
    public ECGPSData getGpsData() {

        if(mLocation != null){

            ECGPSData gpsData = new ECGPSData(mLocation);

            Location addLocation = new Location( "address Location");

            if (mLocationAddress != null) {
                addLocation.setLatitude(mLocationAddress.getLatitude());
                addLocation.setLongitude(mLocationAddress.getLongitude());
            }

            if (mLocationAddress != null && mLocation.distanceTo(addLocation) <= 100) {
                gpsData.locationDetails = mLocationAddress;
            }
            return gpsData;
        }
        return null;
    }

    public void getLocationAddressInBG(Location location) {
        // No lookup is started when the stored address already has exactly these coordinates.
        if (location != null && (mLocationAddress == null
                || mLocationAddress.getLatitude() != location.getLatitude()
                || mLocationAddress.getLongitude() != location.getLongitude())) {

            // A new single-thread executor is made per lookup; calling shutdown after execute lets
            // the queued task finish and then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            // Geocode off the main thread, store the result on the main thread
            executor.execute(() -> {
                Address address = requestLocationAddress(location);

                // The blocking geocoder call runs on the worker thread, while the field is written
                // only on the main thread through the handler.
                handler.post(() -> mLocationAddress = address);
            });
            executor.shutdown();
        }
    }

    /**
     * A null or empty fence list counts as inside. Otherwise the result is true if the stored fix
     * lies within any fence's radius in meters, as distanceTo measures. For a fence of radius 200,
     * a fix 150 m from its center is inside.
     */
    public boolean inGeoFence(List<ECGeoFence> fences) {
        boolean inFence = false;

        if(fences != null && fences.size() > 0) {

            for (ECGeoFence fence : fences) {
                Location fenceLocation = new Location("GeoFence");
                fenceLocation.setLatitude(fence.lat);
                fenceLocation.setLongitude(fence.lon);
                if (mLocation.distanceTo(fenceLocation) <= fence.radius)
                    inFence = true;
            }
        } else {
            inFence = true;
        }
        return inFence;
    }

    /**
     * A latitude of exactly 0 marks location as unavailable, but the fix is still processed. A fix
     * replaces the stored one if it is more than one minute newer or more accurate. In escort-me
     * mode any other fix is stored too, without a new address lookup from this method.
     */
    public void onLocationChanged(Location location) {

        canGetLocation = true;
        if(location.getLatitude() == 0){
            Timber.d("Location returned 0,0");
            canGetLocation = false;
        }

        if (mLocation == null) {
            setLocation(location);
            getLocationAddressInBG(mLocation);
        } else {
            long timeDelta = 60000L;
            long locationDelta = location.getTime() - mLocation.getTime();

            if (timeDelta < locationDelta) {
                setLocation(location);
                getLocationAddressInBG(mLocation);
            } else if (location.getAccuracy() < mLocation.getAccuracy()) {
                setLocation(location);
                getLocationAddressInBG(mLocation);
            } else if (inEscortMe) {
                setLocation(location);
            }
        }
    }

    /**
     * Blocking call, run on the executor thread by getLocationAddressInBG. It returns null when
     * there is no context, the coordinates are outside the valid latitude and longitude ranges,
     * the geocoder finds nothing, or the geocoder throws an IOException. Otherwise it returns the
     * first of at most one result.
     */
    public Address requestLocationAddress(Location location) {

        Address foundAddress = null;

        double lat = location.getLatitude();
        double lon = location.getLongitude();

        if (mCtx != null) {

            if (Math.abs(lon) > 180 || Math.abs(lat) > 90) {
                return foundAddress;
            }

            Geocoder geocoder = new Geocoder(mCtx);
            List<Address> addresses;

            try {
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if(addresses != null && addresses.size() > 0){
                    foundAddress = addresses.get(0);
                }

            } catch (IOException e) {
                Timber.log(Log.ERROR, "Error getting location address: " + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        return foundAddress;
    }


    public void start() {

        // Guards against registering twice. The flag is set before the checks and cleared again if
        // they fail, so a later call can retry.
        if(!locationStarted) {
            locationStarted = true;

            Timber.d("Turning On GPS");

            // Requires both the stored consent preference and either fine or coarse location
            // permission.
            if (ECPreferenceManager.getBoolean(mCtx, "location_accepted", false)
                    && (androidx.core.content.ContextCompat.checkSelfPermission(mCtx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(mCtx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                mFusedLocationClient.getLastLocation().addOnSuccessListener(new com.google.android.gms.tasks.OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Returns when there is no last location, or when a stored fix exists and
                        // the last location is not newer than it; otherwise the cached fix seeds
                        // the state.
                        if (location == null || mLocation != null) {
                            if (location == null || (location.getTime() <= mLocation.getTime())) {
                                return;
                            }
                        }
                        updateLocation(location);
                    }
                });
                mLocationRequest = LocationRequest.create();
                mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                mLocationRequest.setInterval(5000L);
                // Removing the callback first keeps it from being registered twice when start runs
                // again.
                mFusedLocationClient.removeLocationUpdates(mLocationCallback);
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);

            } else {
                Timber.log(Log.ERROR, "Location denied");
                canGetLocation = false;
                locationStarted = false;
            }
        } else {
            Timber.d("GPS Already On");
        }
    }
}
