/*
 * Captures either a photo or a video, chosen by the CAMERA_VIDEO boolean extra, and returns the
 * saved file's URI to the caller as the activity result. onCreate configures the CameraView and
 * registers a listener, and the capture button calls cameraClickAction to take a picture or to
 * start or stop recording. A photo is decoded, rotated from the EXIF orientation and written as
 * JPEG on a background thread. The main thread then dismisses the progress dialog, sets the result
 * and finishes. Both capture paths write to getMediaFile(), whose name is made once per instance
 * and cached in mediaName, so the saved file and the returned URI match.
 */
package com.dorrono.ecsdk.ui.activity.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraListener;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import logging.Logger2;
import pub.devrel.easypermissions.EasyPermissions;
import com.otaliastudios.cameraview.size.SizeSelector;
import com.otaliastudios.cameraview.size.SizeSelectors;

import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.activity.ECBaseActivity;
import com.dorrono.ecsdk.ui.databinding.ActivityEccameraBinding;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.controls.Engine;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ECCameraActivity extends ECBaseActivity {
    public static String CAMERA_VIDEO = "camera_video";

    private ActivityEccameraBinding binding;
    CameraView cameraView;
    ImageButton mCameraBtn;
    AlertDialog dialog;
    TextView mVideoCounter;
    int flashValue = 0;

    // Maps EXIF orientation values to rotation degrees
    public static int exifToDegrees(int exifOrientation) {
        // Only the rotation-only orientations 6, 3 and 8 give nonzero degrees; 1 and every other
        // value, including mirrored orientations, give 0.
        if (exifOrientation == 6) {
            return 90;
        } else if (exifOrientation == 3) {
            return 180;
        } else if (exifOrientation == 8) {
            return 270;
        } else if (exifOrientation == 1) {
            return 0;
        }
        return 0;
    }

    static public Boolean savePhotoToDisk(File file, Bitmap imageToSave) {
        boolean result = false;
        try {

            File imagePath = file;
            if (imagePath == null) {
                imagePath = new ECCameraActivity().getMediaFile();
            }
            if (!imagePath.exists()) {
                imagePath.createNewFile();
            }

            // The orientation is read from the target file's EXIF data, defaulting to 1 when the
            // tag is absent.
            ExifInterface exif = new ExifInterface(imagePath.getPath());
            int rotation = exif.getAttributeInt(
                    "Orientation",
                    1
            );
            int degree = exifToDegrees(rotation);
            Matrix matrix = new Matrix();
            // For orientation 1 the degree is 0, so preRotate(0) leaves the matrix unchanged and
            // the bitmap is copied unrotated.
            if (rotation != 0f) {
                matrix.preRotate(degree);
            }
            // A 90 degree rotation swaps the dimensions, so with orientation 6 a 4000x3000 bitmap
            // becomes 3000x4000. Filtering is on for the transformed copy. A null bitmap throws
            // here, which the outer catch turns into a false return.
            Bitmap rotatedBitmap = Bitmap.createBitmap(imageToSave, 0, 0,
                    imageToSave.getWidth(), imageToSave.getHeight(),
                    matrix, true);

            try {
                FileOutputStream outStream = new FileOutputStream(imagePath);
                try {
                    // JPEG quality 100; result becomes true only if compress returns without
                    // throwing.
                    rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

                    result = true;
                } finally {
                    // The stream is closed even when compress throws.
                    outStream.close();
                }
            } catch (Exception e) {
                // Exceptions are printed and swallowed, so callers only see the false return
                // value.
                e.printStackTrace();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        return result;
    }

    /**
     * Request code sent with the storage permission request and matched again in
     * onRequestPermissionsResult.
     */
    private final int STORAGE_CODE = 1234;
    /**
     * Set from the intent extra in onCreate; it selects the camera mode, the button icon and the
     * file extension.
     */
    boolean shouldRecordVideo = false;
    /**
     * Set to true when recording starts and cleared in onVideoTaken, so the next click either
     * starts or stops a recording.
     */
    boolean isRecordingVideo = false;
    /**
     * Filled on the first getMediaFile call and then reused, so every later call in this instance
     * returns the same path.
     */
    String mediaName;
    private File mediaDirectory = null;

    /**
     * Falls back to the app's external files directory when no app-specific DCIM directory is
     * available, and to the external storage root when neither is.
     */
    private void initMediaDirectory() {
        // getExternalFilesDir returns null when shared storage is unavailable, which triggers the
        // fallbacks below.
        mediaDirectory = getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DCIM);
        if (mediaDirectory == null) {
            mediaDirectory = getApplicationContext().getExternalFilesDir(null);
        }
        if (mediaDirectory == null) {
            mediaDirectory = Environment.getExternalStorageDirectory();
        }
        // Creates any missing directories; an existing directory is left as it is.
        mediaDirectory.mkdirs();
    }

    public File getMediaDirectory() {
        if (mediaDirectory == null) {
            initMediaDirectory();
        }
        return mediaDirectory;
    }

    public File getMediaFile() {
        // The directory is built lazily on first use.
        File directory = getMediaDirectory();
        directory.mkdirs();
        // The name is fixed on the first call, so a photo saved seconds later still goes to the
        // file name chosen earlier.
        if (mediaName == null) {
            mediaName = getPhotoFilename();
        }
        return new File(directory, mediaName);
    }

    /**
     * Seconds resolution, for example "DORRONO_Media_" + 8 date digits + "_" + 6 time digits +
     * ".jpg". The extension follows the mode.
     */
    public String getPhotoFilename() {
        // Locale.US keeps the date digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        return "DORRONO_Media_" + currentDateandTime +
                (shouldRecordVideo ? ".mp4" : ".jpg");
    }

    public boolean checkStoragePermission() {
        String[] permissions;
        permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // On API 33 and later, the media read permissions are requested along with the two storage
        // permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        }
        // Returns true only when every listed permission is held. Otherwise it starts an
        // asynchronous request and returns false, and the answer arrives in
        // onRequestPermissionsResult with STORAGE_CODE.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            return true;
        } else {
            EasyPermissions.requestPermissions(this, getString(AppResources.string.permissions_storage_description), STORAGE_CODE, permissions);
        }
        return false;
    }

    public void cameraClickAction(ImageButton mCameraBtn) {

        // Three states: video mode and idle starts a recording, video mode while recording stops
        // it, and picture mode takes a photo.
        if (shouldRecordVideo && !isRecordingVideo) {
            // The resource is read as seconds and converted to milliseconds, so 15 becomes 15000.
            int recordLength = getResources().getInteger(AppResources.integer.MAX_VIDEO_LENGTH) * 1000;
            cameraView.setVideoMaxDuration(recordLength);
            cameraView.takeVideo(getMediaFile(), recordLength);
            isRecordingVideo = true;
            mCameraBtn.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.button_camera_video_stop));
            // Ticks every second and shows the remaining whole seconds by integer division, so
            // 9500 ms left shows 9.
            new CountDownTimer((long) recordLength, 1000) { // adjust the milli seconds here

                public void onTick(long millisUntilFinished) {
                    mVideoCounter.setText(String.format("%d", millisUntilFinished / 1000));
                }

                public void onFinish() {
                    mVideoCounter.setText("0");
                }
            }.start();
        } else if (shouldRecordVideo) {
            // isRecordingVideo is not reset here; onVideoTaken resets it when the file is ready.
            cameraView.stopVideo();
            mCameraBtn.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.button_camera_video));
        } else {
            // The result arrives in onPictureTaken.
            cameraView.takePicture();
        }
    }

    public void cameraFlashAction(ImageView cameraFlash) {
        // flashValue cycles 0 (off), then 1 (on), then 2 (auto), then back to 0; each step updates
        // the icon, the camera flash and the accessibility description together.
        switch (flashValue) {
            case 0:
                flashValue = 1;
                cameraFlash.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.ic_flash_on));
                cameraView.setFlash(Flash.ON);
                cameraFlash.setContentDescription(getString(AppResources.string.camera_flash_btn_on));
                break;
            case 1:
                flashValue = 2;
                cameraFlash.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.ic_flash_auto));
                cameraView.setFlash(Flash.AUTO);
                cameraFlash.setContentDescription(getString(AppResources.string.camera_flash_btn_auto));
                break;
            case 2:
                flashValue = 0;
                cameraFlash.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.ic_flash_off));
                cameraFlash.setContentDescription(getString(AppResources.string.camera_flash_btn_off));
                cameraView.setFlash(Flash.OFF);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEccameraBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        cameraView = binding.camera;
        mCameraBtn = binding.btnCamera;
        mCameraBtn.setOnClickListener(viw -> cameraClickAction((ImageButton) viw));
        mVideoCounter = binding.videoCounter;
        ImageView cameraFlash = binding.flashView;
        cameraFlash.setOnClickListener(viw -> cameraFlashAction((ImageView) viw));

        // Without the extra the activity defaults to picture mode.
        shouldRecordVideo = getIntent().getBooleanExtra(
                CAMERA_VIDEO,
                false);

        // Keeps sizes no larger than 1024 in either dimension; if the device offers none, it falls
        // back to the biggest available size.
        final SizeSelector size = SizeSelectors.or(
                SizeSelectors.and(
                        SizeSelectors.maxWidth(1024),
                        SizeSelectors.maxHeight(1024)
                ),
                SizeSelectors.biggest()
        );
        cameraView.setEngine(Engine.CAMERA2);
        // Lets the camera view open and close with this activity's lifecycle.
        cameraView.setLifecycleOwner(this);
        cameraView.setPictureSize(size);
        cameraView.setFlash(Flash.OFF);
        cameraView.setSoundEffectsEnabled(false);
        cameraView.setPlaySounds(false);//This is the shutter sound.
        cameraView.mapGesture(Gesture.PINCH, GestureAction.ZOOM);
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        if (shouldRecordVideo) {
            mCameraBtn.setImageDrawable(ContextCompat.getDrawable(this, AppResources.drawable.button_camera_video));

            // Limits a video file to 19000000 bytes.
            cameraView.setVideoMaxSize(19000000L);

            cameraView.setVideoSize(size);
            cameraView.setMode(Mode.VIDEO);
            mVideoCounter.setVisibility(View.VISIBLE);
            // Shows 15 before recording starts; the countdown timer overwrites it once recording
            // begins.
            mVideoCounter.setText(String.format("%d", 15));
        } else {
            mVideoCounter.setVisibility(View.GONE);
            cameraView.setMode(Mode.PICTURE);
        }
        // Lets the asynchronous decode callback check whether the activity can still be reached
        // before saving.
        final WeakReference<ECCameraActivity> thisActiv =
                new WeakReference<>(this);
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult result) {
                // The path is fixed on the main thread before saving; the later getMediaFile call
                // returns the same file because mediaName is cached.
                File imagePath = getMediaFile();
                LayoutInflater inflater = getLayoutInflater();

                // A non-cancelable progress dialog blocks the screen until the save finishes.
                dialog = new AlertDialog.Builder(ECCameraActivity.this, AppResources.style.SpinnerDialog)
                        .setCancelable(false)
                        .setView(inflater.inflate(AppResources.layout.view_progress_dialog, null))
                        .create();

                dialog.show();
                // Hiding the capture button prevents a second capture while the first is being
                // saved.
                mCameraBtn.setVisibility(View.GONE);
                CameraUtils.decodeBitmap(result.getData(), bitmap -> {
                    ECCameraActivity activ = thisActiv.get();
                    if (activ != null) {
                        // File writing runs off the main thread on a new single-thread executor
                        // for each photo.
                        Executor executor = Executors.newSingleThreadExecutor();
                        // Views and finish() must be touched on the main thread, so the result is
                        // posted back through a main-looper handler.
                        Handler handler = new Handler(Looper.getMainLooper());
                        executor.execute(() -> {
                            WeakReference<ECCameraActivity> weakActivity = new WeakReference<>(activ);
                            boolean saved = savePhotoToDisk(imagePath, bitmap);
                            handler.post(() -> {
                                Logger2.d("ECCamera Save Photo Post Execute");
                                ECCameraActivity activity = weakActivity.get();
                                // UI work is skipped if the activity has gone or is already
                                // closing by the time the save completes.
                                if (activity != null &&
                                        !activity.isFinishing() &&
                                        !activity.isDestroyed()) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    Intent mIntent = new Intent();
                                    mIntent.setData(Uri.fromFile(activ.getMediaFile()));
                                    // On success the caller gets RESULT_OK with the file URI; on
                                    // failure it gets RESULT_CANCELED with no data.
                                    activ.setResult(saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED, saved ? mIntent : null);
                                    activ.finish();
                                }
                            });
                        });
                    }
                });
            }

            @Override
            public void onVideoTaken(VideoResult result) {
                Logger2.d("Ended Because of: %s", result.getTerminationReason());
                // Resets the recording flag so a later click would start a new recording.
                isRecordingVideo = false;
                mCameraBtn.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), AppResources.drawable.button_camera_video));
                Intent mIntent = new Intent();
                mIntent.setData(Uri.fromFile(result.getFile()));
                // Returns RESULT_OK with the file URI whatever the termination reason was.
                setResult(Activity.RESULT_OK, mIntent);
                finish();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // accepted stays true only if every grant was given; an empty grantResults array also
        // leaves it true.
        boolean accepted = true;
        for (int grantResult : grantResults) {
            accepted = accepted && grantResult == PackageManager.PERMISSION_GRANTED;
        }

        // For request code 16, a denial ends the activity with result code 2 and an empty Intent.
        if (requestCode == 16) {
            if (!accepted) {
                setResult(2, new Intent());
                finish();
            }
        }

        boolean checkPermissions;
        // A STORAGE_CODE answer counts as the storage check. Any other code calls
        // checkStoragePermission, which may start a new storage request and return false.
        if (requestCode == STORAGE_CODE) {
            checkPermissions = accepted;
        } else {
            checkPermissions = checkStoragePermission();
        }

        // The camera is opened only when this grant succeeded, storage is allowed and the camera
        // is not already open.
        if (accepted && !cameraView.isOpened() && checkPermissions) {
            cameraView.open();
        }

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity is destroyed so its window is not leaked;
        // destroy() then releases the camera view.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        cameraView.destroy();
        super.onDestroy();
    }
}
