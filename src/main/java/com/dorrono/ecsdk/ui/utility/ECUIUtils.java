/*
 * Static helpers with no shared state. They show dialogs, check Play services and save PNG images
 * into a per-app pictures directory. They also work out a media type or file path from a uri and
 * open media or web pages through intents, where a missing handler app is only logged. Events are
 * mapped to colour resources by their class. saveImage relies on getImagePath to make the
 * directory before it writes.
 */
package com.dorrono.ecsdk.ui.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.event.ECTriggerEventData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.ui.ECUIElementColor;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECURIBuilder;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Screen helpers of the SDK: dialogs, media files and previews, web pages and event colours.
 */
public class ECUIUtils {

    public static void showGenericDialog(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(AppResources.string.text_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** True when Google Play services are usable on this device (maps and location need them). */
    public static boolean checkPlayServices(Activity activity) {
        // Any result other than SUCCESS, such as missing, disabled or needing an update, gives
        // false.
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
    }

    public static boolean isTestDevice(Context context) {
        return ECUtils.isTestDevice(context);
    }

    public static String getfilePath(Context context) {
        return ECUtils.getfilePath(context);
    }

    /** The directory images made by the SDK (check-in snapshots) are written to. */
    public static String getImagePath(Context context) {
        // The app-specific external pictures directory is null when external storage is not
        // available. In that case an "images" folder under internal storage is used.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        // Creates the directory if it is missing; the result is not checked.
        dir.mkdirs();
        return dir.getPath();
    }

    public static void saveImage(Context context, String fileName, Bitmap bitmap) {
        // A file with the same name in that directory is overwritten.
        File file = new File(getImagePath(context), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect. A failed write is only logged,
            // and the caller is not told.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Timber.e(e);
        }
    }

    /** "photo", "video" or "audio" from the content type of the uri; "photo" when unknown. */
    public static String getMediaTypeForUri(Context context, Uri uri) {
        // The provider's type comes first; when it gives none, the type is guessed from the uri's
        // extension.
        String mime = context.getContentResolver().getType(uri);
        if (mime == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // Lower-casing lets upper-case extensions match, e.g. "clip.MP4" gives "mp4", then
            // "video/mp4", then "video".
            mime = ext != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase()) : null;
        }
        if (mime != null && mime.startsWith("video")) {
            return "video";
        }
        if (mime != null && mime.startsWith("audio")) {
            return "audio";
        }
        // Images, unknown types and other types all count as a photo.
        return "photo";
    }

    /** The file path behind a file or media store uri. */
    public static String getFullPath(Context context, Uri uri) {
        // File uris carry the path directly, so no query is needed.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // The index is −1 when the cursor lacks the column; a null value falls through to
                // the fallback.
                if (index >= 0 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        // As a last resort, returns the uri's own path component.
        return uri.getPath();
    }

    /** Opens a media item (sent or local) in a viewer app. */
    public static void previewMedia(Context context, ECMediaData media) {
        if (media == null) {
            return;
        }
        Uri uri;
        // The remote url wins over the local copy when both are set.
        if (media.url != null) {
            uri = Uri.parse(media.url);
        } else if (media.localUrl != null) {
            File file = new File(Uri.parse(media.localUrl).getPath());
            // The authority is the host package name plus ".ecsdk.provider". FileProvider throws
            // when no provider with that authority covers the file.
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".ecsdk.provider", file);
        } else {
            return;
        }
        // Any type other than video or audio, including null, opens as an image.
        String type = "image/*";
        if ("video".equalsIgnoreCase(media.type)) {
            type = "video/*";
        } else if ("audio".equalsIgnoreCase(media.type)) {
            type = "audio/*";
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        // Lets the viewer app read a content uri it does not own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    /** Opens the SDK's web page of the given type (e.g. "powered") for the active organization. */
    public static void openBrowser(Activity activity, String type, String subType) {
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(activity);
        // With no active organization the id passed on is null.
        Uri uri = ECURIBuilder.uriForType(type, subType, ECSDK.getClientToken(activity), org != null ? org.id : null);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Timber.e(e);
        }
    }

    /** The label of a trigger that came without a type name. */
    public static String getTriggerName(Context context, int typeId) {
        // A positive id gives the "other" label; zero or a negative id gives "not available".
        return context.getString(typeId > 0 ? AppResources.string.other : AppResources.string.not_available);
    }

    /** The bubble colour of one's own report or message: anonymous ones stand apart. */
    public static int reportColor(Context context, ECEventBaseData event) {
        // Only anonymous messages get the anonymous accent; reports and all other events use the
        // outgoing bubble colour.
        if (event instanceof ECMessageEventData && ((ECMessageEventData) event).anonymous) {
            return ContextCompat.getColor(context, AppResources.color.ec_c_report_anonymous_accent);
        }
        return ContextCompat.getColor(context, AppResources.color.ec_c_message_thread_chat_bubble_outgoing);
    }

    /** Accent and text colour of an event by its kind: report, trigger, alert or message. */
    public static ECUIElementColor accentAndTextColor(Context context, ECEventBaseData event) {
        int bg;
        int text;
        if (event instanceof ECReportEventData) {
            // Anonymous reports get their own accent, and other reports use the primary colour.
            bg = ((ECReportEventData) event).anonymous ? AppResources.color.ec_c_report_anonymous_accent : AppResources.color.ec_c_primary;
            text = AppResources.color.ec_c_report_accent_text;
        } else if (event instanceof ECTriggerEventData) {
            bg = AppResources.color.ec_c_trigger_accent;
            text = AppResources.color.ec_c_trigger_accent_text;
        } else if (event instanceof ECMessageEventData) {
            bg = AppResources.color.ec_c_primary;
            text = AppResources.color.white;
        } else {
            // Fallback for any other event class, and for null, since instanceof is false for
            // null.
            bg = AppResources.color.ec_c_alert_accent;
            text = AppResources.color.white;
        }
        // Turns the chosen resource ids into colour ints for this context's theme.
        return new ECUIElementColor(ContextCompat.getColor(context, bg), ContextCompat.getColor(context, text));
    }
}
