/*
 * Builds one outgoing message event, lets the user attach photos, videos and audio from the camera
 * activity, a sound recorder or the system photo picker, and hands the finished message to the
 * local database loader for sending. The shared state is mMessageEvent: onCreate either takes it
 * from the arguments or creates it, addMedia and removeMedia edit its media list,
 * checkMessageComplete validates it, and sendMessage stamps and saves it. Permission requests go
 * through EasyPermissions, and the request code sent with each one decides what
 * onPermissionsGranted does next. The fragment is registered on EventBus between onAttach and
 * onDetach, so a database-loader event that arrives while a send is pending can save the message
 * again or show an error.
 */
package com.dorrono.ecsdk.ui.fragments;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraUtils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dorrono.ecsdk.ResourceIds;
import com.dorrono.ecsdk.api.model.event.ECEventData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECMessageEventData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.database.ECDBLoader;
import com.dorrono.ecsdk.database.events.ECDBLoaderServiceEvent;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.activity.camera.ECCameraActivity;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECPreferenceManager;
import com.dorrono.ecsdk.utils.ECUtils;
import com.evernote.android.state.State;

import dmax.dialog.SpotsDialog;

import pub.devrel.easypermissions.EasyPermissions;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia;

import logging.Logger2;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.ThreadMode;

public class ECCreateMessageFragment extends Fragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Request codes passed to startActivityForResult; onActivityResult acts on a result only when
     * its request code matches and the result code is RESULT_OK.
     */
    public static final int REQUEST_CODE_IMAGE = 1;
    public static final int REQUEST_CODE_VIDEO = 2;
    public static final int REQUEST_CODE_AUDIO = 3;
    public static final int REQUEST_CODE_LIBRARY = 4;
    public static final int REQUEST_CODE_LIBRARY_KIT = 6;
    public static final String ARG_MESSAGE = "message";
    /**
     * A result code, not a request code, that a launched activity returns when it lacked a
     * permission; it only looks like REQUEST_CODE_VIDEO because both equal 2.
     */
    public static final int RESULT_PERMISSION_ERROR = 2;
    /**
     * Spinner shown by sendMessage while a send is pending, and only when USE_THREAD_ACTIVITIES is
     * false; onDetach dismisses it.
     */
    android.app.AlertDialog sendingDialog;
    AlertDialog dialog;
    /**
     * Multi-select photo picker launcher registered in onCreate; selectLibraryMedia launches it,
     * and the lambda registered in onCreate receives the chosen URIs.
     */
    ActivityResultLauncher<PickVisualMediaRequest> pickMedia;
    /**
     * Message under construction; onDetach nulls it. removeMedia, removeMediaForId, initMessage
     * and showSelectMediaPrompt dereference it without a null check, so call them only after
     * onCreate has run.
     */
    @State
    public ECMessageEventData mMessageEvent;
    /**
     * Cleared by showSelectMediaPrompt when no video-capture app resolves; once false it stays
     * false, which also limits selectLibraryMedia to images.
     */
    @State
    public boolean canRecordVideo = true;
    /**
     * Starts false, so the audio option stays hidden unless a caller sets this to true.
     */
    @State
    public boolean canRecordAudio = false;
    /**
     * Set by sendMessage and cleared in onDetach; while it is true, ECDBLoaderServiceEvent
     * callbacks either save the message again or show an error.
     */
    boolean sendingMessage = false;
    private boolean askedForStoragePerm = false;

    /**
     * EasyPermissions request codes; onPermissionsGranted branches on them, and
     * STORAGE_CODE_LIBRARY also reopens the library picker once permission is granted.
     */
    private int STORAGE_CODE = 1234;
    private int STORAGE_CODE_LIBRARY = 2222;
    private int LOCATION_CODE = 123;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        // Dismissing here keeps the sending spinner from outliving the fragment; resetting the
        // flag and the message makes later loader events do nothing.
        if (sendingDialog != null) {
            sendingDialog.dismiss();
        }
        sendingMessage = false;

        mMessageEvent = null;
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A message passed through newInstance is edited in place instead of starting a new one.
        if (getArguments() != null && getArguments().containsKey(ARG_MESSAGE)) {
            mMessageEvent = getArguments().getParcelable(ARG_MESSAGE);
        }

        // The limit is read once when the picker is registered, so the picker keeps this cap for
        // the fragment's lifetime; addMedia reads the limit again on every add.
        ECOrganizationData ecOrganizationData = ECOrganizationHelper.getActiveOrg(getActivity());
        int mediaLimit = ecOrganizationData != null ? ecOrganizationData.mediaLimit : 6;
        // registerForActivityResult has to run during creation, before the fragment is started,
        // which is why the picker is set up here rather than in selectLibraryMedia.
        pickMedia = registerForActivityResult(new PickMultipleVisualMedia(mediaLimit), uris -> {
            if (uris != null) {
                for (Uri uri : uris) {
                    Logger2.d("Selected media URI: %s", uri);
                    // Each pick is copied into app storage, so the attachment's localUrl is a real
                    // file path rather than a content URI.
                    File file = saveFileFromUri(uri);
                    String mediaType = ECUIUtils.getMediaTypeForUri(getActivity(), uri);
                    // A 150 MB video shows the trim dialog and is skipped; a 150 MB photo also
                    // shows that dialog but is still attached; a small file of either type is
                    // attached silently.
                    if (file != null && !(trimVideoIfNeeded(file, true) && mediaType.equalsIgnoreCase("video"))) {
                        Logger2.d("Library Media URI: %s", uri.getPath());
                        Logger2.d("Saved Media URI: %s", file.getPath());
                        ECMediaData ecMediaData = new ECMediaData(true);
                        ecMediaData.localUrl = file.getPath();
                        ecMediaData.library = true;
                        ecMediaData.type = mediaType;
                        Logger2.d("Media eventType:%s", mediaType);
                        this.addMedia(ecMediaData);
                    } else if (file == null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setMessage(this.getString(AppResources.string.media_error_generic_message)).setPositiveButton(AppResources.string.text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                }
            } else {
                Logger2.d("No Media Selected");
            }
        });

        // An existing message gets a fresh timestamp so it carries the time of this edit;
        // otherwise a new message is created with a new thread id.
        if (mMessageEvent == null) {
            createMessage();
        } else {
            mMessageEvent.timestamp = ECUtils.getGMTDateTime();
        }
    }

    private void saveFileToDisk(File file) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        //Read the file into a byte array
        byte[] byteArray = new byte[(int) file.length()];

        try {

            //create a new dis DataInputStream
            try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                dis.readFully(byteArray); //read into byte array
            }

            LayoutInflater inflater = getLayoutInflater();
            dialog = new AlertDialog.Builder(getActivity(), AppResources.style.SpinnerDialog)
                    .setCancelable(false)
                    .setView(inflater.inflate(AppResources.layout.view_progress_dialog, null))
                    .create();

            dialog.show();

            CameraUtils.decodeBitmap(byteArray, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {

                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());

                    executor.execute(() -> {
                        ECCameraActivity e = new ECCameraActivity();
                        File file = e.getMediaFile();
                        ECCameraActivity.savePhotoToDisk(file, bitmap);

                        handler.post(() -> {
                            // the code to run after saving the photo
                            Logger2.d("EC Create Message Save photo Post Execute");
                            ECMediaData m = new ECMediaData(true);
                            m.localUrl = file.getAbsolutePath();
                            m.library = true;
                            m.type = "photo";
                            Logger2.d("Media eventType:" + m.type);
                            addMedia(m);

                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
                    });
                    executor.shutdown();

                }
            });
        } catch (FileNotFoundException e) {
            Logger2.e(e);
        } catch (IOException e) {
            Logger2.e(e);
        }
    }

    /**
     * Converts the size to whole megabytes by integer division, so 99.9 MB becomes 99 and passes,
     * while 100 MB or more shows the trim-description dialog and returns true. The file itself is
     * not changed, and the library flag does not affect the result.
     */
    private boolean trimVideoIfNeeded(File file, boolean library) {
        long fileSize = file.length() / 1024 / 1024;
        long limit = 100;
        if (fileSize >= limit) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(AppResources.string.trim_video_description)).setPositiveButton(AppResources.string.text_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return true;
        }
        return false;
    }

    /**
     * Falls back to 6 items when there is no active organization.
     */
    private int getMediaLimit() {
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(getActivity());
        return org != null ? org.mediaLimit : 6;
    }

    public void addMedia(ECMediaData m) {
        // With no message, the media is dropped and only a log line is written.
        if (mMessageEvent == null) {
            Logger2.log(Log.ERROR, "Problem saving media. messageEvent is null");
            return;
        }
        if (mMessageEvent.media == null) {
            mMessageEvent.media = new ArrayList<>();
        }

        // With a limit of 6, a sixth item is accepted (size 5 < 6) and a seventh triggers the
        // limit prompt instead of being added.
        if (mMessageEvent.media.size() < getMediaLimit()) {
            // Marks the new item as pending with a fresh retry count, the same values sendMessage
            // applies to all media before saving.
            m.sendingStatus = 1;
            m.retryCount = 0;
            mMessageEvent.media.add(m);

        } else {
            showMediaLimitPrompt();
        }
    }

    /**
     * @return List of Strings containing the error message if anything is wrong with the message.
     */
    public List<String> checkMessageComplete() {
        // isMessageComplete treats an empty list as complete, so any added error string blocks
        // completion.
        return checkRootMessageComplete();
    }

    /**
     * Checks that the message has either text or media.
     * @return List of error messages, empty if the message is complete.
     */
    public List<String> checkRootMessageComplete() {
        // The body is trimmed first, so a message of only spaces with no media counts as empty and
        // yields one error string.
        List<String> messages = new ArrayList<>();
        String body = (mMessageEvent != null && mMessageEvent.message != null)
                ? mMessageEvent.message.trim() : "";

        Boolean media = false;
        if (mMessageEvent != null && mMessageEvent.media != null && mMessageEvent.media.size() > 0) {
            media = true;
        }
        Boolean message = false;
        if (mMessageEvent != null && body != null && !body.isEmpty()) {
            message = true;
        }
        if (!media && !message) {
            messages.add(getString(AppResources.string.report_error_media_or_message_message));
        }
        return messages;
    }

    /**
     * Returns true at once when read access is held; otherwise it starts a request and returns
     * false, and the outcome arrives later through onPermissionsGranted.
     */
    public boolean checkStoragePermission(Boolean fromLibrary) {
        String readPerm = Manifest.permission.READ_EXTERNAL_STORAGE;
        String writePerm = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String[] perms = {readPerm, writePerm};
        String[] readPerms = {readPerm};
        // Only read access is checked, but both read and write are requested together.
        if (EasyPermissions.hasPermissions(getContext(), readPerms)) {
            return true;
        }
        // The request code records where the request came from, so a grant for the library path
        // can reopen the picker.
        EasyPermissions.requestPermissions(this, getString(AppResources.string.permissions_storage_description), fromLibrary ? STORAGE_CODE_LIBRARY : STORAGE_CODE, perms);
        return false;
    }

    /**
     * Every overload without a thread argument generates a new random thread id, so the message
     * starts its own thread; the default event type is "message".
     */
    public void createMessage() {
        createMessage(UUID.randomUUID().toString(), "message");
    }

    public void createMessage(String eventType) {
        createMessage(UUID.randomUUID().toString(), eventType);
    }

    public void createMessage(String thread, String eventType) {
        // Replaces any current message, so media already attached to it is discarded.
        mMessageEvent = new ECMessageEventData();
        initMessage(thread, eventType);
    }

    /**
     * Requires mMessageEvent to be non-null; it resets the media list and stamps the author, GPS
     * fix and time.
     */
    public void initMessage(String thread, String eventType) {

        mMessageEvent.thread = thread;
        mMessageEvent.eventType = eventType;
        mMessageEvent.media = new ArrayList<>();
        mMessageEvent.sendingStatus = 3;
        mMessageEvent.echoId = UUID.randomUUID().toString();
        mMessageEvent.gps = ECUISDK.getGPSData();
        mMessageEvent.timestamp = ECUtils.getGMTDateTime();
        mMessageEvent.authorName = getString(ResourceIds.string.event_author_myself);
        mMessageEvent.incoming = false;

        // requestLocations returns true only when fine location is already granted, so the
        // organization is set here only in that case; otherwise sendMessage fills it in from the
        // active organization.
        boolean needsPermission = requestLocations(true);
        if (!needsPermission && ECOrganizationHelper.getActiveOrg(getActivity()) != null) {
            mMessageEvent.organizationId = ECOrganizationHelper.getActiveOrg(getActivity()).id;
        }
    }

    public boolean isMessageComplete() {
        return checkMessageComplete().isEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The permission-error dialog is checked separately from the request codes; the branches
        // below still require RESULT_OK, so none of them runs for this result.
        if (resultCode == RESULT_PERMISSION_ERROR) {
            try {
                Activity fActivity = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(fActivity);
                builder.setMessage(getString(AppResources.string.permissions_camera_denied_description))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(AppResources.string.text_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getString(AppResources.string.action_settings), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens this app's system details page, where the user can
                                        // grant the denied permission.
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", fActivity.getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }
                        );
                builder.create().show();
            } catch (Exception e) {
                Logger2.e(e);
            }
        }

        if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {

            // Requires data to be present on success; the returned URI's path is stored as the
            // local path directly, without the copy that library picks get.
            String fullURI = data.getData().getPath();
            Logger2.d("Camera Image URI: %s", fullURI);
            File file = new File(fullURI);
            Logger2.d("Image");
            ECMediaData m = new ECMediaData(true);
            m.localUrl = fullURI;
            m.type = "photo";
            this.addMedia(m);
        }
        if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The video URI is resolved to a file path, and a file of 100 MB or more is refused
            // after the trim dialog.
            String fullPath = ECUIUtils.getFullPath(getActivity(), uri);
            File file = new File(fullPath);
            if (!trimVideoIfNeeded(file, false)) {
                Logger2.d("Video");
                ECMediaData m = new ECMediaData(true);
                m.localUrl = fullPath;
                m.type = "video";
                this.addMedia(m);
            }
        }

        if (requestCode == REQUEST_CODE_AUDIO && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // Audio has no size check and is attached whatever its length.
            String fullPath = ECUIUtils.getFullPath(getActivity(), uri);
            File file = new File(fullPath);
            Logger2.d("Audio");
            ECMediaData m = new ECMediaData(true);
            m.localUrl = fullPath;
            m.type = "audio";
            this.addMedia(m);
        }

        if (requestCode == REQUEST_CODE_LIBRARY && resultCode == Activity.RESULT_OK) {

            // Handles a single library URI the same way the picker callback in onCreate handles
            // each item.
            Uri uri = data.getData();

            File file = saveFileFromUri(uri);
            String mediaType = ECUIUtils.getMediaTypeForUri(getActivity(), uri);
            if (file != null && !(trimVideoIfNeeded(file, true) && mediaType.equalsIgnoreCase("video"))) {

                Logger2.d("Library Media URI: %s", uri.getPath());
                ECMediaData m = new ECMediaData(true);

                m.localUrl = file.getPath();
                m.library = true;
                m.type = mediaType;
                Logger2.d("Media eventType:%s", mediaType);
                addMedia(m);
            } else if (file == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(this.getString(AppResources.string.media_error_generic_message)).setPositiveButton(AppResources.string.text_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * The message travels in the arguments bundle, so onCreate reads it back when the fragment is
     * recreated.
     */
    public static ECCreateMessageFragment newInstance(ECEventData message) {

        ECCreateMessageFragment fragment = new ECCreateMessageFragment();
        Bundle extras = new Bundle();
        extras.putParcelable(ARG_MESSAGE, message);
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Passing false means this never prompts; it only starts GPS if the permission has been
        // granted since the last check, for example from the settings page.
        this.requestLocations(false);
    }

    public void recordAudio() {
        final Intent intent = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        // If no app handles the record-sound action, nothing is launched and the user gets no
        // feedback.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CODE_AUDIO);
        }
    }

    public void recordVideo() {
        Intent i = new Intent(getActivity(), ECCameraActivity.class);
        // The camera activity is told to record video; its result comes back under
        // REQUEST_CODE_VIDEO.
        i.putExtra(ECCameraActivity.CAMERA_VIDEO, true);
        startActivityForResult(i, REQUEST_CODE_VIDEO);
    }

    public void removeMedia(ECMediaData m) {
        if (mMessageEvent.media != null) {
            // List.remove drops only the first entry equal to m under ECMediaData's equality.
            mMessageEvent.media.remove(m);
        }
    }

    /**
     * Only the first item with a matching id is removed; an unknown id leaves the list unchanged.
     */
    public void removeMediaForId(int id) {
        ECMediaData mediaToRemove = null;
        List<ECMediaData> mediaList = mMessageEvent.media;
        if (mediaList != null) {
            for (ECMediaData m : mediaList) {
                if (m.id == id) {
                    mediaToRemove = m;
                    break;
                }
            }
            if (mediaToRemove != null) {
                removeMedia(mediaToRemove);
            }
        }
    }

    public boolean requestLocations(Boolean shouldNotify) {
        String locationPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        String[] locationPermissions = {locationPermission};
        // When the permission is already held, acceptance is recorded in preferences and GPS is
        // started; no prompt is shown.
        if (EasyPermissions.hasPermissions(getActivity(), locationPermissions)) {
            ECPreferenceManager.putBoolean(getActivity(), "location_accepted", true);
            ECUISDK.startGPS();
            return true;
        }

        // Without the permission, a prompt is shown only when shouldNotify is true; a grant then
        // reaches onPermissionsGranted under LOCATION_CODE.
        if (shouldNotify) {
            EasyPermissions.requestPermissions(this, getString(AppResources.string.permissions_location_description), LOCATION_CODE, locationPermissions);
        }
        return false;
    }

    /**
     * Save file from URI to external storage
     *
     * @param uri Content URI to save
     * @return null if the URI could not be opened or copied, otherwise the File object it was saved to
     */
    public File saveFileFromUri(@NonNull Uri uri) {
        // file starts as null so the catch block can tell whether a destination file was created
        // and needs deleting.
        File file = null;
        InputStream input = null;
        FileOutputStream fos = null;
        try {
            ContentResolver ctx = getContext().getContentResolver();
            input = ctx.openInputStream(uri);
            // A resolver that cannot open the URI yields null, which callers treat as a failed
            // copy.
            if (input == null) {
                return file;
            }
            String mediaType = ECUIUtils.getMediaTypeForUri(getActivity(), uri);
            String extension = ".jpg";
            String fileName = uri.getLastPathSegment();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            String timeStamp = sdf.format(new Date());
            // A video URI whose last segment is 42 becomes DORRONO_Media_<yyyyMMdd_HHmmss>_42.mp4;
            // the time part keeps repeated picks of the same item from overwriting each other
            // within different seconds.
            String filePrefix = "DORRONO_Media_" + timeStamp + "_" + fileName;

            // Any type other than "photo" gets the .mp4 extension, whatever the source format.
            if (!Objects.equals(mediaType, "photo")) {
                extension = ".mp4";
            }

            filePrefix += extension;
            // App-specific external storage under DCIM, which the app can write without a storage
            // permission.
            File externalFilesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
            file = new File(externalFilesDir, filePrefix);
            fos = new FileOutputStream(file);
            int read;
            byte[] bytes = new byte[1024];
            // Copies in 1 KB chunks until read returns -1 at end of stream.
            while ((read = input.read(bytes)) > 0) {
                fos.write(bytes, 0, read);
            }
            input.close();
            fos.close();
            return file;
        } catch (final Exception e) {
            e.printStackTrace();
            Logger2.e(e);
            closeQuietly(fos);
            if (file != null) {
                file.delete();
            }
            return null;
        } finally {
            // The streams may already be closed by the success path; closing them again here is
            // harmless because closeQuietly ignores IOException.
            closeQuietly(input);
            closeQuietly(fos);
        }
    }

    /**
     * Closes a nullable stream and ignores close errors, so cleanup in catch and finally cannot
     * throw.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void selectLibraryMedia() {
        // Images and videos are offered only while canRecordVideo is true; otherwise the picker
        // shows images only.
        if (canRecordVideo) {
            pickMedia.launch(
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(PickVisualMedia.ImageAndVideo.INSTANCE)
                            .build()
            );
        } else {
            pickMedia.launch(
                    new PickVisualMediaRequest.Builder()
                            .setMediaType(PickVisualMedia.ImageOnly.INSTANCE)
                            .build()
            );
        }
    }

    public void sendMessage() {

        // Test devices are stopped before anything on the message is changed.
        if (ECUIUtils.isTestDevice(getContext())) {
            ECUIUtils.showGenericDialog("Test devices can't use this feature", getContext());
            return;
        }
        // A detached fragment has no message, so only a generic error is shown.
        if (mMessageEvent == null) {
            ECUIUtils.showGenericDialog(getString(AppResources.string.report_error_generic_message), getContext());
            return;
        }
        if (ECUISDK.areCreatedMessagesRead()) {
            mMessageEvent.viewedTimestamp = ECUtils.getGMTDateTime();
        }
        // The message and every attachment are marked pending with their retry counts reset before
        // saving.
        mMessageEvent.status = 1;
        mMessageEvent.sendingStatus = 1;
        mMessageEvent.incoming = false;
        if (mMessageEvent.media != null && !mMessageEvent.media.isEmpty()) {
            for (ECMediaData m :
                    mMessageEvent.media) {
                m.sendingStatus = 1;
                m.retryCount = 0;
            }

            // The default text depends only on the first attachment: with a photo first and no
            // text, the message becomes "Photo Only". Text that is only spaces is kept, and audio
            // or other types get no default.
            String type = mMessageEvent.media.get(0).type;
            switch (type) {
                case "photo":
                    String intro = mMessageEvent.message;
                    if ((intro == null || intro.isEmpty())) {
                        // default the report message to "Photo Only"
                        mMessageEvent.message = "Photo Only";
                    }
                    break;
                case "video":
                    intro = mMessageEvent.message;
                    if ((intro == null || intro.isEmpty())) {
                        // default the report message to "Video Only"
                        mMessageEvent.message = "Video Only";
                    }
                    break;
            }
        }
        // The GPS fix is refreshed at send time rather than kept from message creation.
        mMessageEvent.gps = ECUISDK.getGPSData();
        // An existing organization is replaced by the active one only when they differ and the
        // message is not a reply (replyId 0); an unset id takes the active one. With neither an
        // active organization nor an id, nothing is saved here.
        if (ECOrganizationHelper.getActiveOrg(getActivity()) != null || mMessageEvent.organizationId != 0) {
            if (mMessageEvent.organizationId != 0) {
                if (ECOrganizationHelper.getActiveOrg(getActivity()) != null) {
                    if (
                            ECOrganizationHelper.getActiveOrg(getActivity()).id != mMessageEvent.organizationId
                    ) {
                        if (mMessageEvent.replyId == 0) {
                            mMessageEvent.organizationId = ECOrganizationHelper.getActiveOrg(getActivity()).id;
                        }
                    }
                }
            } else {
                mMessageEvent.organizationId = ECOrganizationHelper.getActiveOrg(getActivity()).id;
            }
            ECDBLoader.getInstance(getContext()).saveCreatedMessage(mMessageEvent);
        }
        // The flag is set even when nothing was saved, so a later loader event can still save or
        // report an error.
        sendingMessage = true;
        if (!getResources().getBoolean(AppResources.bool.USE_THREAD_ACTIVITIES)) {
            sendingDialog = new SpotsDialog.Builder().setContext(getActivity()).setMessage(getString(AppResources.string.text_sending)).setCancelable(false).build();
            sendingDialog.show();
        }
    }

    public void showMediaLimitPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Requires an active organization, whose name is formatted into the limit message.
        builder.setMessage(String.format(getString(AppResources.string.report_media_limit_message), ECOrganizationHelper.getActiveOrg(getActivity()).name)).setPositiveButton(AppResources.string.text_ok, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * @return Pass means true
     */
    public boolean showMessageDiscardPrompt() {
        // No dialog is shown; the result is true when the message has text or media.
        return checkRootMessageComplete().isEmpty();
    }

    public void showSelectMediaPrompt(boolean sendingMessages) {
        // Checks the limit before offering choices, so a full message opens the limit prompt
        // instead of the menu.
        if (mMessageEvent.media.size() >= getMediaLimit()) {
            showMediaLimitPrompt();
            return;
        }
        final Intent p = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Counts photo, audio and library, then adds one for video and removes one for audio. With
        // the defaults and a video app present: 3 + 1 - 1 = 3 options (photo, video, library);
        // with no video app: 3 - 1 = 2 options (photo, library).
        int optionsCount = 3;
        if (p.resolveActivity(getActivity().getPackageManager()) != null && canRecordVideo) {
            optionsCount += 1;
        } else {
            canRecordVideo = false;
        }
        final Intent aP = new Intent(android.provider.MediaStore.Audio.Media.RECORD_SOUND_ACTION);
        if (aP.resolveActivity(getActivity().getPackageManager()) == null || !canRecordAudio) {
            optionsCount -= 1;
            canRecordAudio = false;
        }

        // The array is sized by the count above so the library entry always fills the last slot at
        // optionInt.
        final String[] addMediaOptions = new String[optionsCount];

        addMediaOptions[0] = getString(AppResources.string.add_photo);
        int optionInt = 1;
        if (canRecordVideo) {
            addMediaOptions[optionInt++] = getString(AppResources.string.add_video);
        }
        if (canRecordAudio) {
            addMediaOptions[optionInt++] = getString(AppResources.string.add_audio);
        }

        addMediaOptions[optionInt] = getString(AppResources.string.from_library);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setItems(addMediaOptions, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped entry is matched by its label text, so the order of entries in the
                // menu does not matter.
                String selected = addMediaOptions[which];

                if (getString(AppResources.string.add_photo).equals(selected)) {
                    takePhoto();
                }
                if (getString(AppResources.string.add_video).equals(selected)) {
                    recordVideo();
                }
                if (getString(AppResources.string.add_audio).equals(selected)) {
                    recordAudio();
                }
                if (getString(AppResources.string.from_library).equals(selected)) {
                    selectLibraryMedia();
                }
                if (getString(AppResources.string.view_media).equals(selected)) {
                    if (mMessageEvent != null && mMessageEvent.media != null && mMessageEvent.media.size() > 0) {
                        ECUIUtils.previewMedia(getActivity(), mMessageEvent.media.get(0));
                    }
                }
                if (getString(AppResources.string.clear_media).equals(selected)) {
                    if (mMessageEvent != null && mMessageEvent.media != null && mMessageEvent.media.size() > 0) {
                        removeMedia(mMessageEvent.media.get(0));
                    }
                }
            }
        });
        AlertDialog alertDialog = builder.create();
        builder.show();
    }

    public void takePhoto() {
        // The camera activity's result comes back under REQUEST_CODE_IMAGE and is attached as a
        // photo.
        startActivityForResult(new Intent(getActivity(), ECCameraActivity.class), REQUEST_CODE_IMAGE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECAPIEventSendEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECDBLoaderServiceEvent event) {
        // Events are ignored unless a send is pending; a loaded event saves the message again, and
        // any other event shows an error.
        if (sendingMessage) {
            if (event != null && event.loaded) {
                ECDBLoader.getInstance(getContext()).saveCreatedMessage(mMessageEvent);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage(getString(AppResources.string.report_error_generic_message))
                        .setPositiveButton(AppResources.string.text_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A library-storage grant reopens the library picker right away; a location grant records
        // acceptance and starts GPS, as requestLocations does.
        if (requestCode == STORAGE_CODE_LIBRARY) {
            askedForStoragePerm = true;
            selectLibraryMedia();
        } else if (requestCode == STORAGE_CODE) {
            askedForStoragePerm = true;
        } else if (requestCode == LOCATION_CODE) {
            ECPreferenceManager.putBoolean(getActivity(), "location_accepted", true);
            ECUISDK.startGPS();
        } else if (requestCode != STORAGE_CODE_LIBRARY && requestCode != STORAGE_CODE) {
            //Double check
            checkStoragePermission(false);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
