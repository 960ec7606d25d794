/*
 * Static helpers for an SDK: turning objects to and from JSON with shared Gson adapters, reading
 * and caching the host app's package name and version, checking image URLs against a fixed
 * placeholder list, choosing a device id, detecting a test-lab device, and formatting or parsing
 * GMT timestamps. Every JSON method builds its own Gson with the same three adapters: UTC dates,
 * addresses, and the booleanAsIntAdapter field below. That field and the appInfo cache are the
 * only shared static state. Neither needs any call made first.
 */
package com.dorrono.ecsdk.utils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.provider.Settings;

import com.dorrono.ecsdk.ECSDKConfig;
import com.dorrono.ecsdk.api.model.AddressGSONAdapter;
import com.dorrono.ecsdk.api.model.UTCDateGSONAdapter;
import com.dorrono.ecsdk.utils.model.ECAppInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class ECUtils {
    /**
     * Cache for getAppInfo. It stays null until the first call and is never reset, so values read
     * once, even empty ones, are kept for the life of the process.
     */
    protected static ECAppInfo appInfo = null;

    /**
     * Builds a fresh Gson on each call. The boolean adapter is registered for both Boolean and
     * boolean, because Gson looks up fields of primitive type by the primitive class. The result
     * is an untyped Object that callers cast to classOfT.
     */
    public static Object getFromJSON(JsonElement element, Class classOfT) {
        return new GsonBuilder().registerTypeAdapter(Date.class, new UTCDateGSONAdapter())
                .registerTypeAdapter(Address.class, new AddressGSONAdapter())
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
                .registerTypeAdapter(boolean.class, booleanAsIntAdapter)
                .serializeNulls().create().fromJson(element, classOfT);
    }

    public static Object getFromJSONString(String element, Class classOfT) {
        // The cast needs the text to parse to a JSON object. An array or a bare value such as "5"
        // parses, but then throws ClassCastException here. Malformed text throws from the parser.
        return getFromJSON((JsonObject) new JsonParser().parse(element), classOfT);
    }

    public static JsonObject getAsJSONObject(Object element) {
        // Same as the two-argument form with allowNulls false.
        return getAsJSONObject(element, false);
    }

    public static JsonObject getAsJSONObject(final Object element, boolean allowNulls) {
        GsonBuilder builder = new GsonBuilder().registerTypeAdapter(Date.class, new UTCDateGSONAdapter())
                .registerTypeAdapter(Address.class, new AddressGSONAdapter())
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
                .registerTypeAdapter(boolean.class, booleanAsIntAdapter);
        if(!allowNulls) {
            builder.serializeNulls();
        }
        // getAsJsonObject throws IllegalStateException when the element serialises to something
        // other than an object, for example a String or a List.
        return builder.create().toJsonTree(element).getAsJsonObject();
    }

    public static String getAsJSONString(Object element) {
        // Same adapters as getAsJSONObject with null fields written out, but the result is
        // returned as JSON text rather than a tree.
        return new GsonBuilder().registerTypeAdapter(Date.class, new UTCDateGSONAdapter())
                .registerTypeAdapter(Address.class, new AddressGSONAdapter())
                .registerTypeAdapter(Boolean.class, booleanAsIntAdapter)
                .registerTypeAdapter(boolean.class, booleanAsIntAdapter)
                .serializeNulls().create().toJson(element);
    }

    /**
     * Returns the path of the app's internal files directory, or null when no context is given.
     */
    public static String getfilePath(Context context) {
        if(context == null) {
            return null;
        }
        File file = new File(context.getFilesDir().getPath());
        // Creates the directory if it is absent. The result is ignored, so the path is returned
        // even when creation fails.
        file.mkdirs();
        return file.getPath();
    }

    /**
     * Reads the package name and version once, through reflection on ActivityThread, then returns
     * the cached object. Every failure is swallowed and leaves that value as an empty string.
     */
    public static ECAppInfo getAppInfo() {
        if(appInfo == null) {
            String packageId = "";
            String versionName = "";

            // Package name and version are read through the hidden ActivityThread API
            Class activityThread = null;
            try {
                activityThread = Class.forName("android.app.ActivityThread");
            } catch (Exception e) {
            }

            if (activityThread != null) {
                try {
                    Method method = activityThread.getDeclaredMethod("currentPackageName");
                    packageId = (String) method.invoke(null);
                } catch (Exception e) {
                }

                // If the package name lookup failed, packageId is still "". getPackageInfo then
                // throws, so versionName also stays empty.
                try {
                    Method method = activityThread.getDeclaredMethod("currentApplication");
                    PackageInfo packageInfo = ((Application) method.invoke(null)).getPackageManager().getPackageInfo(packageId, 0);
                    versionName = packageInfo.versionName;
                } catch (Exception e) {
                }
            }
            // The last two arguments name this SDK and its own version, fixed in code. The first
            // two describe the host app.
            appInfo = new ECAppInfo(packageId, versionName, "com.dorrono.ecsdk", "2.2.5");
        }
        return appInfo;
    }

    /**
     * Matching is exact and case-sensitive on the whole string. A listed URL with a query string
     * added, or with a different scheme where only one scheme is listed, is not matched. Null or
     * empty input returns false.
     */
    public static boolean isIgnoreListImage(String imageUrl) {
        if(imageUrl == null || imageUrl.isEmpty()) {
            return false;
        }
        String[] urls = new String[]{"http://assets.example/report_images/logos/report-chat-thumb.png",
                "https://assets.example/report_images/logos/report-chat-thumb.png",
                "http://assets.example/report_images/logos/no-image-large.jpg",
                "https://assets.example/report_images/logos/no-image-large.jpg",
                "http://assets.example/report_images/logos/ic-lockdown-reason.png",
                "https://assets.example/report_images/logos/ic-lockdown-reason.png",
                "http://assets.example/report_images/logos/waiting-for-image.png",
                "https://assets.example/report_images/logos/waiting-for-image.png",
                "https://assets.example/report_images/logos/waiting-for-media.png",
                "http://assets.example/report_images/logos/waiting-for-media.png",
                "http://assets.example/report_images/logos/image_place_holder.png",
                "https://assets.example/report_images/logos/image_place_holder.png",
                "https://assets.example/org_images/customer/2/thumbs/1360606064.jpg",
                "https://assets.example/report_images/logos/agency-logo-a.png",
                "https://assets.example/org_images/customer/2/logos/agency-logo-b.jpg",
                "https://assets.example/org_images/customer/18/other_images/police_patch-02.png",
                "https://assets.example/org_images/customer/21/other_images/agency_shield.png",
                "https://assets.example/org_images/customer/24/other_images/agency_default.png",
                "https://assets.example/org_images/customer/27/mediccross.jpeg",
                "https://assets.example/org_images/customer/31/alert/31-alert-20210520131040.png",
                "https://assets.example/org_images/customer/85/other_images/default-lid-image.png",
                "https://assets.example/org_images/customer/122/logos/agency_logo_rgb.jpg",
                "https://assets.example/org_images/customer/138/logos/campus_badge.jpg",
                "https://assets.example/org_images/customer/232/logos/agency_logo.png",
                "https://assets.example/org_images/customer/281/logos/application_icon_campus_safety.png",
                "https://assets.example/org_images/customer/285/logos/campus.jpg",
                "https://assets.example/org_images/customer/302/alert/302-alert-20200901155743.png",
                "https://assets.example/report_images/logos/agency_icon.jpg",
                "https://assets.example/org_images/customer/482/logos/agency-badge.png",
                "https://assets.example/org_images/customer/484/logos/CommunityWatch.jpg",
                "https://assets.example/org_images/customer/488/logos/logo1.jpg",
                "https://assets.example/org_images/customer/519/logos/transit_logo.png",
                "https://assets.example/org_images/customer/533/logos/rail_logo.png",
                "https://assets.example/org_images/customer/540/alert/540-alert-20221004181713.png",
                "https://assets.example/org_images/customer/541/logos/transit_logo_2019.png",
                "https://assets.example/org_images/customer/545/logos/bus_logo.png",
                "https://assets.example/org_images/customer/554/logos/city-logo.png",
                "https://assets.example/org_images/customer/562/logos/STREETCAR_LOGO.png",
                "https://assets.example/org_images/customer/571/logos/agency_logo-small.png",
                "https://assets.example/org_images/customer/572/logo/badge.jpg",
                "https://assets.example/org_images/customer/575/logo/town_logo-small.png",
                "https://assets.example/org_images/customer/576/alert/576-alert-20220623152040.png",
                "https://assets.example/org_images/customer/586/logos/OrgLogologo.png",
                "https://assets.example/org_images/customer/587/alert/587-alert-20220624190554.png",
                "https://assets.example/org_images/customer/589/logo.png",
                "https://assets.example/org_images/customer/592/logos/commuter_console_logo.png",
                "https://assets.example/org_images/customer/596/alert/596-alert-20200908215908.png",
                "https://assets.example/org_images/customer/606/thumbs/transit-alert-default.jpg",
                "https://assets.example/org_images/customer/609/thumbs/line-default-alert.png",
                "https://assets.example/org_images/customer/615/thumbs/railroad_default_alert.png",
                "https://assets.example/org_images/customer/617/alert/617-alert-20200625172756.png",
                "https://assets.example/org_images/customer/618/logo/metro-dispatcher-2.png",
                "https://assets.example/org_images/customer/625/alert/625-alert-20200901172758.png",
                "https://assets.example/org_images/customer/629/alert/629-alert-20201203193824.png",
                "https://assets.example/org_images/customer/630/alert/630-alert-20221004181852.png",
                "https://assets.example/org_images/customer/632/alert/632-alert-20220315203542.png",
                "https://assets.example/org_images/customer/635/alert/635-alert-20221004181803.png",
                "https://assets.example/org_images/customer/643/alert/643-alert-20210521173459.png",
                "https://assets.example/org_images/customer/647/alert/647-alert-20220628192731.png",
                "https://assets.example/org_images/customer/648/alert/648-alert-20211130133425.png",
                "https://assets.example/org_images/customer/649/alert/649-alert-20211130134319.png",
                "https://assets.example/org_images/customer/650/alert/650-alert-20211220153109.png",
                "https://assets.example/org_images/customer/651/alert/651-alert-20220307172402.png",
                "https://assets.example/org_images/customer/652/alert/652-alert-20220801205914.png",
                "https://assets.example/org_images/customer/653/alert/653-alert-20220630131856.png",
                "https://assets.example/org_images/customer/655/alert/655-alert-20221109123431.png",
                "https://assets.example/org_images/customer/656/alert/656-alert-20220801210153.png",
                "https://assets.example/org_images/customer/659/alert/659-alert-20221116164051.png",
                "https://assets.example/org_images/customer/660/alert/660-alert-20230113193149.png",
                "https://assets.example/org_images/customer/665/alert/665-alert-20230327172627.png",
                "https://assets.example/org_images/customer/609/alert/609-alert-20230728134721.png"};
        // The array and list are rebuilt on every call, and the lookup is a linear scan.
        return Arrays.asList(urls).contains(imageUrl);
    }

    /**
     * Precedence: a configured override id wins. Otherwise a random "vendor-" UUID is returned,
     * new on each call, or else the system ANDROID_ID when UUIDs are not enabled.
     */
    public static String getDeviceId(Context context) {
        if(ECSDKConfig.getOverrideDeviceId() != null) {
            return ECSDKConfig.getOverrideDeviceId();
        }
        if(ECSDKConfig.useUUIDForDeviceId()) {
            return "vendor-" + UUID.randomUUID().toString();
        } else {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static boolean isTestDevice(Context context) {
        // Reads the system setting that Firebase Test Lab devices carry. When the setting is
        // absent the value is null, which gives false.
        String testLabSetting = android.provider.Settings.System.getString(context.getContentResolver(), "firebase.test.lab");
        return "true".equals(testLabSetting);
    }

    // Reads booleans sent as true/false, as numbers or as the string "1"
    private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {
        @Override
        public Boolean read(JsonReader in) throws IOException {
            JsonToken peek = in.peek();
            switch (peek) {
                case BOOLEAN:
                    // A JSON number is true when it is nonzero: 1 or 2 read as true, and 0 reads
                    // as false.
                    return in.nextBoolean();
                case NULL:
                    in.nextNull();
                    return null;
                case NUMBER:
                    // nextInt throws NumberFormatException for a number that is not a whole int,
                    // such as 1.5.
                    return in.nextInt() != 0;
                case STRING:
                    // "1" and "true" (any case) are true. Other strings, such as "0", read as false.
                    String text = in.nextString();
                    return text.equals("1") || text.equalsIgnoreCase("true");
                default:
                    // Objects, arrays and other tokens are rejected.
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.value(value);
        }
    };

    //Date related functions
    public static String getDateTimeWithOffset(int additionalSeconds) {
        // The result has no zone marker. It is a GMT wall-clock string in the same pattern that
        // getDateFromGMTString parses.
        SimpleDateFormat formatGMT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date currentTime= new Date();
        // Multiplying by 1000L makes the product a long, so large offsets do not overflow int. For
        // example, 3,000,000 seconds gives 3e9 ms, which is past the int maximum. A value of -3600
        // gives the time one hour ago.
        currentTime.setTime(currentTime.getTime()+(additionalSeconds*1000L)) ;
        return formatGMT.format(currentTime);
    }

    public static Date getDateFromGMTString(String dateString) {
        // The string is read as GMT, so "2020-01-01 00:00:00" parses to midnight UTC whatever the
        // device zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        if(dateString == null) {
            return null;
        }
        Date parsedDate = null;
        try {
            parsedDate = dateFormat.parse(dateString);
        } catch(ParseException e) { e.printStackTrace(); }
        return parsedDate;
    }

    public static Date getGMTDateTime() {
        // The round trip through the seconds-only string drops milliseconds. A time of
        // 12:00:00.750 comes back as 12:00:00.000.
        return getDateFromGMTString(getGMTDateTimeAsString());
    }

    public static String getGMTDateTimeAsString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(new Date());
    }

    public static String getGMTOffset() {
        // The calendar's GMT zone does not affect the output: getTime gives a zone-free instant.
        Calendar rightNow = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        java.util.Date date = rightNow.getTime();
        // The formatter uses the device's default zone, so the result is the local offset in RFC
        // 822 form. For example, a device at UTC minus five hours gives "-0500".
        return new SimpleDateFormat("Z").format(date);
    }
}
