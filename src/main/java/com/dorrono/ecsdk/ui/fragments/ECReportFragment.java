/*
 * Builds and sends an incident report for the active organization: a free-text message, attached
 * media, and option rows generated from the organization's report configuration. onCreate restores
 * any report saved for the same organization, reads the default type, location and reference from
 * the arguments, and loads the configuration. onCreateView wires the message box, media list and
 * option rows to the shared mMessageEvent, which every picker, toggle and text watcher writes
 * into. finishMessage validates the required rows through checkMessageComplete, asks for
 * confirmation and sends. A later ECAPIEventSendEvent is passed to the host through
 * OnFragmentInteractionListener only after this fragment has sent.
 */
package com.dorrono.ecsdk.ui.fragments;

import com.google.gson.JsonParser;

import androidx.core.widget.ImageViewCompat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.ECGenericData;
import com.dorrono.ecsdk.api.model.ECLocationData;
import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.api.model.event.ECEventBaseData;
import com.dorrono.ecsdk.api.model.event.ECMediaData;
import com.dorrono.ecsdk.api.model.event.ECReportEventData;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECReportData;
import com.dorrono.ecsdk.api.model.organization.ECReportItemData;
import com.dorrono.ecsdk.events.ECAPIEventSendEvent;
import com.dorrono.ecsdk.ui.ECUISDK;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.adapters.ECGenericDataAdapter;
import com.dorrono.ecsdk.ui.adapters.ECReportMediaAdapter;
import com.dorrono.ecsdk.ui.databinding.FragmentEcreportBinding;
import com.dorrono.ecsdk.ui.events.ECAdapterUpdateEvent;
import com.dorrono.ecsdk.ui.events.ECLocationUpdateEvent;
import com.dorrono.ecsdk.ui.ui.CircleTransform;
import com.dorrono.ecsdk.ui.ui.ReportItemListDialog;
import com.dorrono.ecsdk.ui.utility.ECUIUtils;
import com.dorrono.ecsdk.ui.utility.SpaceItemDecoration;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import org.greenrobot.eventbus.Subscribe;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import com.otaliastudios.cameraview.CameraUtils;
import timber.log.Timber;
import androidx.core.app.NavUtils;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Picker selections, toggles and text edits all write into mMessageEvent, which createMessage
 * makes an ECReportEventData so that the casts to that type throughout the class hold.
 */
public class ECReportFragment extends ECCreateMessageFragment implements AdapterView.OnItemClickListener {

    /**
     * View binding for the report layout; set in onCreateView and cleared in onDestroyView.
     */
    private FragmentEcreportBinding binding;
    /**
     * Argument key for a default report type id, matched against the configured type tree by
     * findItem in setupReportOptions.
     */
    public static final String ARG_DEFAULT_TYPE = "type";
    /**
     * Argument key for a default location id, matched the same way against the reportLocation
     * lists.
     */
    public static final String ARG_DEFAULT_LOC = "loc";
    /**
     * Argument key for a reference string; newInstance does not set it, so a caller must put it
     * into the arguments itself.
     */
    public static final String ARG_DEFAULT_REF = "ref";
    /**
     * Host activity cast in onAttach; receives the send result in onEvent and is cleared in
     * onDetach.
     */
    private OnFragmentInteractionListener mListener;
    ImageView mCameraButton;
    RecyclerView mImageRV;
    TextView mMessageTV;
    LinearLayout mReportOptionsContainer;
    /**
     * Set to false whenever checkMessageComplete finds a missing required field.
     */
    private boolean mIsValidMessage = false;
    private String mDefaultType;
    private String mDefaultLoc;
    private String mReference;

    /**
     * Report layout and required items for the active organization; null until initializeReport or
     * an organization switch finds one.
     */
    @Nullable
    public ECReportData mReportConfig;

    /**
     * Organization the report is addressed to; its name is used in dialog titles and its flags
     * decide the hint text and whether the anonymous toggle is shown.
     */
    @Nullable
    public ECOrganizationData activeOrg;

    AlertDialog mErrorDialog;
    /**
     * Set only after the user confirms sending, so onEvent ignores send events that were not
     * started from this report.
     */
    private boolean canShowMap = true;
    private boolean sentReport = false;
    /**
     * Map and marker used by updateMap; both are left alone while mapView is null.
     */
    GoogleMap mapView;
    Location mLocation;
    Marker currentLocationMarker;
    /**
     * One observer moved from adapter to adapter, so the old adapter must be unregistered before a
     * new one is installed.
     */
    private RecyclerView.AdapterDataObserver mAdapterDataObserver;

    /**
     * Mirrors isMessageComplete; when true the Up button asks before discarding the report.
     */
    public boolean showDiscardPrompt = false;

    /**
     * Callback that openSelectPicker passes down through nested levels until a leaf item is
     * chosen.
     */
    public interface SelectPickerListener {
        void onSelectPickerSuccess(ECGenericData data);
    }

    /**
     * Only the type and location defaults are placed in the arguments; either may be null, in
     * which case no row is preselected.
     */
    public static ECReportFragment newInstance(String type, String location) {
        ECReportFragment fragment = new ECReportFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DEFAULT_TYPE, type);
        args.putString(ARG_DEFAULT_LOC, location);
        fragment.setArguments(args);
        return fragment;
    }

    public ECReportFragment() {
        //Required
    }

    /**
     * Implemented by the hosting activity; events and error are both null when the send event
     * itself was null.
     */
    public interface OnFragmentInteractionListener {
        void onReportSent(List<ECEventBaseData> events, ECError error);
    }

    /**
     * Recursively search all items within a ECGenericData object and its children
     */

    private ECGenericData findItem(ECGenericData data, String itemID) {
        // Depth-first search: the node is tested first, then each child in list order, and the
        // first hit is returned, so a parent and a child sharing an id resolve to the parent.
        ECGenericData item = null;
        // If itemID is null or not a number, parseInt throws, the trace is printed and the search
        // still descends into the children, where the same failure repeats and nothing can match.
        try {
            if (data.id == Integer.parseInt(itemID)) {
                //found a match
                return data;
            }
        } catch (Exception ev) {
            ev.printStackTrace();
        }

        if (data.list != null && data.list.size() > 0) {
            //check the children list
            for (ECGenericData child : data.list) {
                item = findItem(child, itemID);

                if (item != null) {
                    return item;
                }
            }
        }

        // Still null here when no child matched, which tells the caller nothing was found.
        return item;
    }

    /**
     * Reads the draft written by saveMessageForRestore from the same private path and file name,
     * and returns it only if it belongs to the currently active organization.
     */
    private ECReportEventData loadMessageForRestore() {
        String YOUR_PATH_PRIVATE = ECUIUtils.getfilePath(getContext());
        // Without a storage path there can be no saved draft, so nothing is restored.
        if(YOUR_PATH_PRIVATE == null) {
            return null;
        }
        File file = new File(YOUR_PATH_PRIVATE, "report_message");
        FileInputStream fis = null;
        ObjectInputStream in = null;
        ECReportEventData event = null;
        try {

            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // The file holds one serialized String containing the report as JSON; any read, cast
            // or parse failure leaves event null.
            String json = (String) in.readObject();
            event = (ECReportEventData) ECUtils.getFromJSON(new JsonParser().parse(json), ECReportEventData.class);
        } catch (Exception e) {
            e.getMessage();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception exception) {
                Timber.log(Log.ERROR, exception.getLocalizedMessage());
            }
        }

        // A draft from another organization is dropped, e.g. active org id 4 and a saved
        // organizationId of 7 returns null, so the caller keeps its fresh event.
        if (ECOrganizationHelper.getActiveOrg(getActivity()) != null) {
            if (event != null) {
                if (ECOrganizationHelper.getActiveOrg(getActivity()).id != event.organizationId) {
                    //active org does not equal the org in the report, then ignore it
                    event = null;
                }
            }
        }
        return  event;
    }

    /**
     * Static entry point used by the adapter observer in onCreateView to refresh this fragment
     * after items are removed.
     */
    public static void refreshMediaAdapter(ECReportFragment fr) {
        fr.updateMediaAdapter();
    }

    /**
     * Redraws the media row and recomputes the discard flag; INVISIBLE keeps the row's space in
     * the layout when the list is empty, unlike GONE.
     */
    private void updateMediaAdapter() {
        ECReportMediaAdapter adapter = (ECReportMediaAdapter) mImageRV.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showDiscardPrompt = isMessageComplete();
        if(mMessageEvent.media != null && mMessageEvent.media.size() > 0) {
            mImageRV.setVisibility(View.VISIBLE);
        } else {
            mImageRV.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void addMedia(ECMediaData media) {
        // The parent adds the item to the event's media list; the adapter shares that list, so
        // only a redraw is needed here.
        super.addMedia(media);
        updateMediaAdapter();
        showDiscardPrompt = isMessageComplete();
        mImageRV.setVisibility(View.VISIBLE);
        // With media attached but no text yet, focus moves to the message box and the keyboard
        // opens so the user can describe it.
        if (mMessageTV.getText().length() == 0) {
            mMessageTV.requestFocus();
            showKeyboard(mMessageTV);
        }
    }

    @Override
    public void createMessage(String code, String thread) {
        // Must be set before initMessage so the parent initializes a report event rather than its
        // own default type.
        mMessageEvent = new ECReportEventData();
        //call super
        super.initMessage(code, thread);

    }

    @Override
    public void createMessage() {
        // Default code is empty and the thread is "report".
        createMessage("", "report");
    }

    /**
     * Shows the latest attachment on the camera button, or the add-photo icon with its tint when
     * mediaEvent is null.
     */
    public void configureCameraButtonUI(ECMediaData mediaEvent) {

        if (mediaEvent == null) {
            mCameraButton.setImageResource(AppResources.drawable.ic_add_photo);

            ImageViewCompat.setImageTintList(mCameraButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_report_add_photo)));
        } else {
            try {
                if (mediaEvent.type.equalsIgnoreCase("photo")) {
                    byte[] bytes = null;
                    // Reads the whole file into memory in 8192-byte chunks; if reading fails,
                    // bytes stays null and is still handed to the decoder.
                    try (InputStream inputStream = new FileInputStream(new File(mediaEvent.localUrl))) {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            bos.write(buffer, 0, bytesRead);
                        }
                        bytes = bos.toByteArray();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    // Decoding finishes in a callback, so the button is checked again because the
                    // view may be gone by the time the bitmap arrives.
                    CameraUtils.decodeBitmap(bytes, bitmap -> {
                        if (bitmap != null) {
                            if (mCameraButton != null) {
                                mCameraButton.setImageBitmap(bitmap);
                            }
                        }
                    });
                }else if (mediaEvent.type.equalsIgnoreCase("video")) {
                    Bitmap bmThumbnail;
                    // MINI_KIND asks the platform for a small thumbnail of the video frame.
                    bmThumbnail = ThumbnailUtils.createVideoThumbnail(mediaEvent.localUrl, MediaStore.Video.Thumbnails.MINI_KIND);
                    mCameraButton.setImageBitmap(bmThumbnail);
                } else if (mediaEvent.type.equalsIgnoreCase("audio")) {
                    // Audio has no image of its own, so a fixed icon is resized to 90 by 90,
                    // centered and cropped into a circle.
                    Picasso
                            .get()
                            .load(AppResources.drawable.ic_media_audio)
                            .placeholder(AppResources.drawable.image_placeholder)
                            .resize(90, 90).centerInside()
                            .transform(new CircleTransform())
                            .into(mCameraButton);
                }
            } catch (Exception ex) {
                // Any failure while loading the preview falls back to the tinted add-photo icon.
                Timber.log(Log.ERROR, ex.getMessage());
                mCameraButton.setImageResource(AppResources.drawable.ic_add_photo);
                ImageViewCompat.setImageTintList(mCameraButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_report_add_photo)));
            }

        }
    }



    /**
     * Adds the missing required report items to the parent's list and toggles each row's error
     * label; an empty result means the report can be sent.
     */
    @NonNull
    @Override
    public List<String> checkMessageComplete() {
        List<String> missingItems = super.checkMessageComplete();
        if (mReportConfig != null && mReportConfig.items != null && mMessageEvent != null) {
            for (ECReportItemData i : mReportConfig.items) {
                //check that required fields are set
                if (!i.required || mReportOptionsContainer == null) {
                    continue;
                }

                // Rows are tagged with their ECReportItemData in setupReportOptions, which is how
                // a config item finds its own view; items without a row are skipped.
                View cardView = mReportOptionsContainer.findViewWithTag(i);
                if (cardView == null) {
                    continue;
                }

                boolean isValid = false;

                switch (i.type) {
                    case "select":
                        // Generic select rows count as valid as soon as they exist; selections
                        // made in them are not stored on the event.
                        isValid = true;
                        break;
                    case "text":
                        EditText editText = cardView.findViewById(AppResources.ViewIds.report_option_text);
                        TextView textErrorLabel = cardView.findViewById(AppResources.ViewIds.report_option_text_error);
                        // Text rows use their own error label and continue straight to the next
                        // item, so the shared list-row error label below is not touched for them.
                        if (editText != null && editText.getText() != null && !editText.getText().toString().isEmpty()) {
                            isValid = true;
                            textErrorLabel.setVisibility(View.GONE);

                            continue;
                        } else {
                            mIsValidMessage = false;
                            isValid = false;
                            textErrorLabel.setVisibility(View.VISIBLE);
                            // The message template receives the item name, so a required item
                            // called "Details" yields a line naming "Details".
                            missingItems.add(String.format(getString(AppResources.string.report_required_generic_field), i.name));

                            continue;
                        }
                    case "reportType":
                        isValid = true;
                        // A type of -1 means no report type has been chosen yet.
                        if (((ECReportEventData) mMessageEvent).type == -1) {
                            isValid = false;
                        }
                        break;
                    case "reportLocation":
                        isValid = true;
                        break;
                    default:
                        continue;
                }
                // Location rows are valid only when at least one location was chosen through the
                // picker or a default argument.
                if (i.type.equalsIgnoreCase("reportLocation")) {
                    if (((ECReportEventData) mMessageEvent).locations == null || ((ECReportEventData) mMessageEvent).locations.isEmpty()) {
                        isValid = false;
                    }
                }

                // Shared error label of the list-row layout used by select, type and location
                // rows.
                TextView errorLabel = cardView.findViewById(AppResources.ViewIds.report_option_list_text_error);
                if (!isValid) {
                    mIsValidMessage = false;
                    errorLabel.setVisibility(View.VISIBLE);
                    missingItems.add(String.format(getString(AppResources.string.report_required_generic_field), i.name));
                } else {
                    errorLabel.setVisibility(View.GONE);
                }
            }
        }

        if (mMessageEvent == null) {
            // Added after the loop so a missing event blocks sending even when no config items
            // were checked.
            missingItems.add("Something went wrong. Please try creating a new report.");
        }

        // Redraws the options menu after every validation pass.
        getActivity().invalidateOptionsMenu();

        return missingItems;
    }

    /**
     * Runs validation and then shows either a confirmation dialog or a dialog listing every
     * missing item.
     */
    public void finishMessage() {

        // Test devices get a notice and the report is neither validated nor sent.
        if (ECUtils.isTestDevice(getActivity())) {
            ECUIUtils.showGenericDialog("Test devices can't use this feature", getActivity());
            return;
        }

        List<String> items = checkMessageComplete();
        if (items.isEmpty()) {
            ECUISDK.getGPSData();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            String reportText = getString(AppResources.string.report_warning_message);
            // A latitude or longitude of exactly 0 is treated the same as no GPS fix.
            if (mMessageEvent.gps == null || mMessageEvent.gps.lat == 0 || mMessageEvent.gps.lon == 0) {
                reportText = getString(AppResources.string.report_warning_message_no_location);
            }

            // Later checks override earlier ones: anonymous beats the test-type warning, which
            // beats the no-location warning, which beats the default text.
            if (((ECReportEventData) mMessageEvent).typeName != null && (((ECReportEventData) mMessageEvent).typeName.equalsIgnoreCase(getString(AppResources.string.TEST__THIS_IS_ONLY_A_TEST)) || ((ECReportEventData) mMessageEvent).typeName.equalsIgnoreCase(getString(AppResources.string.TEST_THIS_IS_ONLY_A_TEST)))) {
                reportText = getString(AppResources.string.test_report_warning_message);
            }

            if(mMessageEvent.anonymous) {
                reportText = getString(AppResources.string.report_anonymous_message);
            }

            // The reference from the field takes precedence. The argument is used only when the
            // field is null, and the reference is appended to the message text when the send is
            // confirmed.
            Bundle bun = getArguments();
            String messageText = mMessageEvent.message;
            if (mReference != null) {
                // For message "Bus late" and reference "A1" the sent text becomes "Bus late", a
                // blank line, then "Reference: A1".
                messageText = mMessageEvent.message + "\n\n"  + "Reference: " + mReference;
            } else if (bun != null && bun.getString(ARG_DEFAULT_REF) != null) {
                messageText = mMessageEvent.message + "\n\n"  + "Reference: " + bun.getString(ARG_DEFAULT_REF);
            }
            // The combined text is written back to the event only when Send is pressed, so
            // cancelling leaves the message unchanged.
            final String fMessageText = messageText;
            builder.setMessage(reportText)
                    .setTitle(String.format(getString(AppResources.string.report_send_title), activeOrg.name))
                    .setPositiveButton(AppResources.string.text_send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            mMessageEvent.message = fMessageText;
                            sendMessage();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(AppResources.string.text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();

            //handle change color on dialog buttons
            Button d = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The button exists only after show, so its color is set after the dialog is shown.
            d.setTextColor(ContextCompat.getColorStateList(getContext(), AppResources.color.ec_c_report_send_dialog_send).getDefaultColor());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // One missing item per line in the error dialog.
            builder.setMessage(TextUtils.join("\n", items))
                    .setTitle(getString(AppResources.string.report_error_media_or_message_title))
                    .setPositiveButton(AppResources.string.text_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });

            // Kept in a field so onDestroyView can dismiss it if it is still showing.
            mErrorDialog = builder.create();
            mErrorDialog.show();

            Button d = mErrorDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            d.setTextColor(ContextCompat.getColorStateList(getContext(), AppResources.color.ec_c_report_send_dialog_send).getDefaultColor());
        }
    }

    public void hideKeyboard() {
        // Hides the keyboard only when it is taking input and a focused view with a window token
        // exists.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null && getActivity().getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Loads the active organization and its report configuration; with no configuration the user
     * can only close the screen.
     */
    public void initializeReport(@Nullable ECReportData reportData) {

        activeOrg = ECOrganizationHelper.getActiveOrg(getActivity());

        // The configuration is taken from the organization only when reportData is null; a
        // non-null argument leaves mReportConfig as it already was.
        if (reportData == null && activeOrg != null) {
            if (activeOrg.report != null) {
                //active organization has a report, init with that one
                mReportConfig = activeOrg.report;
            }
        }

        if (mReportConfig == null) {
            final Activity fActivity = getActivity();
            //no config data found for the report, put out an error
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Not cancelable, so the only way out is Close, which backs out of the activity.
            builder.setMessage(getString(AppResources.string.report_initialize_no_data))
                    .setCancelable(false)
                    .setPositiveButton(AppResources.string.text_close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            if (fActivity != null) {
                                fActivity.onBackPressed();
                            }
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
            return;
        }
        List<ECOrganizationData> orgs = ECOrganizationHelper.getAppOrgs(getContext());

        // The configuration decides whether the media picker offers video.
        canRecordVideo = mReportConfig.video;

        // With more than one organization the bar shows the organization name so the user knows
        // who receives the report; otherwise the organization's report title is used when it has
        // one.
        if (activeOrg.name != null && orgs.size() > 1) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(activeOrg.name);
            }
        } else if (activeOrg.name != null && activeOrg.reportTitle != null) {
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                ab.setTitle(activeOrg.reportTitle);
            }
        }

        // A restored draft may already be complete, so the discard flag is computed at once.
        showDiscardPrompt = isMessageComplete();
    }

    @Override
    public void sendMessage() {
        // Set before sending so the resulting ECAPIEventSendEvent is forwarded to the host.
        sentReport = true;
        //call super to send message as standard message
        super.sendMessage();

        // When thread activities are enabled, the details screen opens by thread id if the event
        // has one, otherwise with the whole event as an extra.
        if (getResources().getBoolean(AppResources.bool.USE_THREAD_ACTIVITIES)) {
            Intent intent = new Intent(getContext(), ECUISDK.getMessageDetailsClass());
            String thread = mMessageEvent.thread;

            if (thread != null) {
                intent.putExtra("thread", thread);
            } else {
                intent.putExtra("item_message", mMessageEvent);
            }
            startActivity(intent);
        }
    }

    /**
     * Closes the keyboard before the media chooser so it does not cover the prompt.
     */
    public void selectMedia() {
        hideKeyboard();
        showSelectMediaPrompt(true);
    }

    @Override
    public void removeMedia(ECMediaData media) {
        // The parent removes the item from the shared list; this redraws and may hide the media
        // row.
        super.removeMedia(media);
        updateMediaAdapter();
    }

    public void showKeyboard(TextView editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Sets the message hint and text, then rebuilds every option row from mReportConfig, adding an
     * anonymous toggle and applying the default type and location arguments.
     */
    public void setupReportOptions(LayoutInflater inflater) {
        if (activeOrg == null) {
            activeOrg = ECOrganizationHelper.getActiveOrg(getContext());
        }

        // Without an organization neither the hint nor the rows can be chosen, so the view keeps
        // its layout defaults.
        if (activeOrg == null) {
            return;
        }

        switch (activeOrg.orgType) {
            case "transit":
                mMessageTV.setHint(AppResources.string.report_default_message_transit);

                break;

            case "airport":
                mMessageTV.setHint(AppResources.string.report_default_message_airport);
                break;
            default:
                mMessageTV.setHint(AppResources.string.report_default_message);
                break;
        }

        // An organization-specific placeholder replaces the hint chosen by organization type.
        if (activeOrg.reportPlaceholderText != null) {
            mMessageTV.setHint(activeOrg.reportPlaceholderText);
        }
        mMessageTV.setText(mMessageEvent.message);

        // Cleared first so repeated calls, such as after an organization switch, do not stack
        // duplicate rows.
        mReportOptionsContainer.removeAllViews();

        if (mReportConfig == null || mReportConfig.items == null || mReportConfig.items.isEmpty()) {
            mReportOptionsContainer.setVisibility(View.GONE);
            return;
        }


        //add a toggle for anonymous report
        ECReportItemData opt = new ECReportItemData();
        opt.type = "toggle";
        opt.name = getString(AppResources.string.report_anonymous);
        opt.defaultValue = false;
        // The toggle is appended only if an equal item is not already in the list, so repeated
        // calls do not keep adding it to the configuration.
        if (!mReportConfig.items.contains(opt)) {
            mReportConfig.items.add(opt);
        }

        for (final ECReportItemData i : mReportConfig.items) {

            // Default arguments are matched on every item and every call; when several entries
            // match, the last match wins.
            if (mDefaultLoc != null || mDefaultType != null) {
                //if passed in, check to see if the item exists in this list
                switch (i.type) {
                    case "reportType":
                        for (ECGenericData c : i.list) {
                            // Each top-level entry is searched with its subtree, so a default id
                            // can name a nested type.
                            ECGenericData item = findItem(c, mDefaultType);
                            if (item != null) {
                                ((ECReportEventData) mMessageEvent).typeName = item.name;
                                ((ECReportEventData) mMessageEvent).type = item.id;
                            }
                        }
                        break;
                    case "reportLocation":
                        for (ECGenericData loc : i.list) {
                            ECGenericData item = findItem(loc, mDefaultLoc);

                            if (item != null) {
                                // A matching location replaces any existing list with a single
                                // entry.
                                mMessageEvent.locations = new ArrayList<>();
                                mMessageEvent.locations.add(new ECLocationData(item.id, item.name));
                            }
                        }
                        break;
                }
            }
            View rowView = null;

            // -1 appends the row at the end of the container; report type rows set 0 to go first.
            int position = -1;
            if (i != null && i.type != null) {

                switch (i.type) {
                    case "text":
                        // Rows are tagged with their config item so checkMessageComplete can find
                        // them with findViewWithTag.
                        rowView = inflater.inflate(AppResources.layout.view_report_option_text, null, true);
                        rowView.setTag(i);
                        EditText editText = rowView.findViewById(AppResources.ViewIds.report_option_text);
                        if (editText != null) {
                            editText.setHint(i.name);
                        }

                        ImageView reportTextImageView = rowView.findViewById(AppResources.ViewIds.report_option_icon);
                        ImageViewCompat.setImageTintList(reportTextImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_unselected)));
                        reportTextImageView.setVisibility(View.GONE);

                        break;
                    case "reportType":

                        rowView = inflater.inflate(AppResources.layout.view_report_option_list, null, true);
                        rowView.setTag(i);

                        LinearLayout container = rowView.findViewById(AppResources.ViewIds.report_option_inner_container);
                        final TextView listTextView = rowView.findViewById(AppResources.ViewIds.report_option_list_text);
                        TextView errorTextView = rowView.findViewById(AppResources.ViewIds.report_option_list_text_error);
                        Drawable d = getResources().getDrawable(AppResources.drawable.ic_report_type);
                        final ImageView listImageView = rowView.findViewById(AppResources.ViewIds.report_option_icon);
                        // Read after the default matching above, so a type set from the argument
                        // shows as already chosen.
                        String typeName = ((ECReportEventData) mMessageEvent).typeName;

                        if (listTextView != null) {
                            //if default typeName was passed in, set it
                            if (typeName != null) {
                                listTextView.setText(typeName);
                            } else {
                                listTextView.setText(String.format(getString(AppResources.string.report_select), i.name));
                            }

                            // Tapping opens the full type tree; the picker walks into child lists
                            // and calls back only with a leaf.
                            container.setOnClickListener(view -> openSelectPicker(i, null, true, new SelectPickerListener() {
                                @Override
                                public void onSelectPickerSuccess(ECGenericData data) {
                                    ImageViewCompat.setImageTintList(listImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));

                                    switch (i.type) {
                                        case "reportType":
                                            ((ECReportEventData) mMessageEvent).typeName = data.name;
                                            ((ECReportEventData) mMessageEvent).type = data.id;
                                            break;
                                        case "reportLocation":
                                            mMessageEvent.locations = new ArrayList<>();
                                            mMessageEvent.locations.add(new ECLocationData(data.id, data.name));
                                            break;
                                    }
                                    //re-validate the required fields
                                    checkMessageComplete();

                                    listTextView.setText(data.name);
                                    ImageViewCompat.setImageTintList(listImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
                                }
                            }));
                        }

                        if (typeName != null) {
                            ImageViewCompat.setImageTintList(listImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
                        } else {
                            ImageViewCompat.setImageTintList(listImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_unselected)));
                        }

                        if (d != null) {
                            listImageView.setImageDrawable(d);
                        }
                        listImageView.setVisibility(View.VISIBLE);
                        position = 0;

                        break;
                    case "reportLocation":
                        //fall through
                    case "select":

                        // Location and generic select rows share one layout; only location rows
                        // show the chosen name and the location icon.
                        boolean isLocation = i.type.equals("reportLocation");
                        String locationName = null;
                        Drawable locationDrawable = null;
                        rowView = inflater.inflate(AppResources.layout.view_report_option_list, null, true);
                        rowView.setTag(i);

                        LinearLayout containz = rowView.findViewById(AppResources.ViewIds.report_option_inner_container);
                        final TextView locationTextOptView = rowView.findViewById(AppResources.ViewIds.report_option_list_text);
                        TextView errorLocationTextView = rowView.findViewById(AppResources.ViewIds.report_option_list_text_error);
                        final ImageView locationImageView = rowView.findViewById(AppResources.ViewIds.report_option_icon);

                        //only location rows show the selected location and its icon
                        if (isLocation) {
                            locationDrawable = getResources().getDrawable(AppResources.drawable.ic_report_location);
                            if (mMessageEvent.locations != null) {
                                // Only the first stored location is displayed.
                                ECLocationData locationData = mMessageEvent.locations.get(0);
                                if (locationData != null) {
                                    locationName = locationData.name;
                                }
                            }
                        }

                        if (locationTextOptView != null) {
                            if (locationName != null) {
                                locationTextOptView.setText(locationName);
                            } else {
                                locationTextOptView.setText(String.format(getString(AppResources.string.report_select), i.name));
                            }

                            // Selection handling matches the type row; for a generic select row
                            // neither switch case applies, so only the label and tint change.
                            containz.setOnClickListener(view -> openSelectPicker(i, null, true, new SelectPickerListener() {
                                @Override
                                public void onSelectPickerSuccess(ECGenericData data) {
                                    ImageViewCompat.setImageTintList(locationImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));

                                    switch (i.type) {
                                        case "reportType":
                                            ((ECReportEventData) mMessageEvent).typeName = data.name;
                                            ((ECReportEventData) mMessageEvent).type = data.id;
                                            break;
                                        case "reportLocation":
                                            mMessageEvent.locations = new ArrayList<>();
                                            mMessageEvent.locations.add(new ECLocationData(data.id, data.name));
                                            break;
                                    }
                                    //re-validate the required fields
                                    checkMessageComplete();

                                    locationTextOptView.setText(data.name);
                                    ImageViewCompat.setImageTintList(locationImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
                                }
                            }));
                        }

                        if (locationName != null) {
                            ImageViewCompat.setImageTintList(locationImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
                        } else {

                            ImageViewCompat.setImageTintList(locationImageView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_unselected)));
                        }

                        if (locationDrawable != null) {
                            locationImageView.setImageDrawable(locationDrawable);
                        }

                        // Generic select rows hide the icon because they have no drawable of their
                        // own.
                        if (isLocation) {
                            locationImageView.setVisibility(View.VISIBLE);
                        } else {
                            locationImageView.setVisibility(View.GONE);
                        }
                        break;
                    case "toggle":
                        rowView = inflater.inflate(AppResources.layout.view_report_option_toggle, null, true);
                        rowView.setTag(i);
                        TextView toggleTXT = rowView.findViewById(AppResources.ViewIds.report_option_toggle_text);
                        if (toggleTXT != null) {
                            toggleTXT.setText(i.name);
                        }

                        Drawable toggleIcon = null;
                        boolean usesIcon = false;
                        // Only the anonymous toggle gets an icon, recognized by its display name.
                        if (i.name.equalsIgnoreCase(getString(AppResources.string.report_anonymous))) {
                            toggleIcon = getResources().getDrawable(AppResources.drawable.ic_report_anonymous);
                            usesIcon = true;
                        }

                        ImageView toggleIconView = rowView.findViewById(AppResources.ViewIds.report_option_icon);
                        if (toggleIcon != null) {
                            toggleIconView.setImageDrawable(toggleIcon);
                        }
                        if (usesIcon) {
                            toggleIconView.setVisibility(View.VISIBLE);
                        } else {
                            toggleIconView.setVisibility(View.GONE);
                        }


                        // ColorStateList takes the first matching state spec, so checked must come
                        // before the empty spec, which matches every other state.
                        int[][] states = new int[2][];

                        states[0] = new int[]{android.R.attr.state_checked};
                        states[1] = new int[]{};

                        int[] colorsToUse = new int[]{ContextCompat.getColor(getContext(), AppResources.color.ec_c_toggle_selected), ContextCompat.getColor(getContext(), AppResources.color.ec_c_toggle_unselected)};

                        int[] colorsThumbNail = new int[]{ContextCompat.getColor(getContext(), AppResources.color.ec_c_toggle_thumb_selected), ContextCompat.getColor(getContext(), AppResources.color.ec_c_toggle_thumb_unselected)};

                        SwitchCompat sw = rowView.findViewById(AppResources.ViewIds.report_option_toggle);
                        sw.setContentDescription(i.name);

                        // Track and thumb drawables are unwrapped before tinting so the tint
                        // reaches the base drawables.
                        DrawableCompat.setTintList(DrawableCompat.unwrap(sw.getTrackDrawable()), new ColorStateList(states, colorsToUse));
                        DrawableCompat.setTintList(DrawableCompat.unwrap(sw.getThumbDrawable()), new ColorStateList(states, colorsThumbNail));

                        // The icon tint starts from the switch's current state, then follows each
                        // change.
                        ImageViewCompat.setImageTintList(toggleIconView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), sw.isChecked() ? AppResources.color.ec_c_icon_selected : AppResources.color.ec_c_icon_unselected)));

                        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                // Only the anonymous toggle writes to the event; other toggles
                                // change just their icon tint.
                                if (i.name.equalsIgnoreCase(getString(AppResources.string.report_anonymous))) {
                                    mMessageEvent.anonymous = b;
                                }

                                if (b) {
                                    ImageViewCompat.setImageTintList(toggleIconView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_selected)));
                                } else {
                                    ImageViewCompat.setImageTintList(toggleIconView, ColorStateList.valueOf(ContextCompat.getColor(getContext(), AppResources.color.ec_c_icon_unselected)));
                                }
                            }
                        });

                        // Organizations that do not allow anonymous reports keep the row but hide
                        // it, so the event's anonymous flag can only change where it is shown.
                        if (i.name.equalsIgnoreCase(getString(AppResources.string.report_anonymous)) && !activeOrg.allowAnonymous) {
                            rowView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            // Rows with an unknown or missing type produce no view and are left out.
            if (rowView != null) {
                //report type rows go to the top, all other rows are appended
                mReportOptionsContainer.addView(rowView, position);
            }
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener; otherwise attaching fails with a message naming
        // the context.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved draft for the same organization replaces the event before onCreateView reads it,
        // so text, media and choices reappear.
        ECReportEventData restoredEvent = loadMessageForRestore();
        if (restoredEvent != null) {
            mMessageEvent = restoredEvent;
        }

        // Required for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mDefaultType = getArguments().getString(ARG_DEFAULT_TYPE);
            mDefaultLoc = getArguments().getString(ARG_DEFAULT_LOC);
            mReference = getArguments().getString(ARG_DEFAULT_REF);
        }

        // mReportConfig is still null here, so the configuration comes from the active
        // organization.
        initializeReport(mReportConfig);
    }

    /**
     * Fills the organization switcher: hidden with one organization or none, titled with the
     * active organization, and given a submenu of every organization keyed by its id.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        MenuItem item = menu.findItem(AppResources.ViewIds.menu_change_org);
        if (item != null) {
            List<ECOrganizationData> orgs = ECOrganizationHelper.getAppOrgs(getContext());
            ECOrganizationData org = ECOrganizationHelper.getActiveOrg(getContext());

            if (orgs.size() <= 1) {
                item.setVisible(false);
            }

            item.setContentDescription(getString(AppResources.string.title_activity_ecorganization_picker));

            if (org != null && org.name != null) {
                item.setTitle(org.name);
                item.setContentDescription(org.name + ". " + getString(AppResources.string.title_activity_ecorganization_picker));
            }

            Menu orgOptions = item.getSubMenu();
            if (orgOptions != null) {
                // Cleared before adding so the submenu is not duplicated each time the menu is
                // rebuilt, such as after invalidateOptionsMenu.
                orgOptions.clear();
                for (ECOrganizationData orgItem : orgs) {
                    orgOptions.add(0, orgItem.id, 0, orgItem.name);
                }

                if (org != null) {
                    // Organization ids double as menu item ids, which is how onOptionsItemSelected
                    // maps a pick back to an organization.
                    item = orgOptions.findItem(org.id);
                    if (item != null) {
                        item.setCheckable(true);
                        item.setChecked(true);
                    }
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Handles Up with an optional discard prompt, and organization picks from the switcher
     * submenu.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home && !showDiscardPrompt) {
            NavUtils.navigateUpFromSameTask(getActivity());
            return true;
        }

        if (itemId == android.R.id.home) {
            //ask before discarding the started report
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getString(AppResources.string.report_discard_title))
                    .setPositiveButton(AppResources.string.text_discard, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int id) {
                            NavUtils.navigateUpFromSameTask(getActivity());
                            dlg.dismiss();
                        }
                    })
                    .setNegativeButton(AppResources.string.text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int id) {
                            dlg.dismiss();
                        }
                    });

            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dlg) {
                    // Button colors can be set only once the dialog is shown, hence the show
                    // listener.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColorStateList(getContext(), AppResources.color.ec_c_error).getDefaultColor());
                }
            });
            dialog.show();
            return true;
        }

        // Any other item id is compared with organization ids; the switcher parent itself only
        // opens its submenu.
        if (itemId != AppResources.ViewIds.menu_change_org) {
            //an organization was picked from the sub menu
            for (ECOrganizationData org : ECOrganizationHelper.getAppOrgs(getContext())) {
                if (org.id == itemId) {
                    // The order matters: the new organization and config are set, a new event is
                    // created, and only then are the adapter and rows rebuilt, because both read
                    // the new event.
                    ECOrganizationHelper.setActiveOrg(getContext(), org);
                    mReportConfig = org.report;
                    initializeReport(null);
                    createMessage();
                    RecyclerView.Adapter mediaAdapter = ECReportMediaAdapter.initialize(getActivity(), AppResources.layout.adapter_ecreport_media, mMessageEvent.media);
                    // The shared observer leaves the old adapter before joining the new one, so
                    // removals and previews come from the list on screen only.
                    mImageRV.getAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
                    mediaAdapter.registerAdapterDataObserver(mAdapterDataObserver);
                    mImageRV.setAdapter(mediaAdapter);
                    updateMediaAdapter();
                    setupReportOptions(getActivity().getLayoutInflater());
                    break;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view reads mMessageEvent directly, so onCreate must have created or restored it
        // first.
        binding = FragmentEcreportBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();

        mMessageTV = binding.reportDetails;
        mReportOptionsContainer = binding.reportOptionsContainer;
        mCameraButton = binding.reportCameraBtn;

        mCameraButton.setOnClickListener(view -> selectMedia());
        mImageRV = binding.reportImageRv;

        binding.reportSend.setOnClickListener(view -> finishMessage());

        // The adapter is built from the event's media list at view creation. After an org switch
        // replaces the event, a new adapter is built from the new event's media list.
        RecyclerView.Adapter adapter = ECReportMediaAdapter.initialize(getActivity(), AppResources.layout.adapter_ecreport_media, mMessageEvent.media);
        // The adapter reports item changes with a media payload to request a preview, and removals
        // to ask this fragment to refresh.
        mAdapterDataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                if (payload instanceof ECMediaData) {
                    ECUIUtils.previewMedia(getActivity(), (ECMediaData) payload);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                refreshMediaAdapter(ECReportFragment.this);
            }
        };
        adapter.registerAdapterDataObserver(mAdapterDataObserver);
        mImageRV.setAdapter(adapter);

        mImageRV.addItemDecoration(new SpaceItemDecoration((int) getResources().getDimension(AppResources.dimen.media_column_spacing), false));

        mMessageTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied into the event at once, so validation and saving see the
                // current text.
                if (mMessageEvent != null && mMessageTV != null) {
                    mMessageEvent.message = mMessageTV.getText().toString();
                }

                showDiscardPrompt = isMessageComplete();
            }
        });

        // Rows are built after the message watcher is attached, and setting the stored text may
        // trigger it.
        setupReportOptions(inflater);

        if (mMessageEvent.media != null && mMessageEvent.media.size() > 0) {
            mImageRV.setVisibility(View.VISIBLE);
        } else {
            mImageRV.setVisibility(View.INVISIBLE);
        }

        // Attachments scroll in one horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mImageRV.setLayoutManager(linearLayoutManager);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped here, but the view fields still point at the old views, so the
        // observer is unregistered through mImageRV below.
        binding = null;
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        if (mAdapterDataObserver != null &&  mImageRV != null) {
            mImageRV.getAdapter().unregisterAdapterDataObserver(mAdapterDataObserver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Forwards the send result to the host only when this fragment actually sent a report; the
     * sending dialog is dismissed here only when the result carries an error.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECAPIEventSendEvent event) {
        if (mListener != null && sentReport) {
            Timber.d("Report did send");
            ECError error = null;
            List<ECEventBaseData> list = null;
            if (event != null) {
                error = event.error;
                list = event.events;

                if (sendingDialog != null && error != null) {
                    sendingDialog.dismiss();
                }
            }

            mListener.onReportSent(list, error);
        } else {
            Timber.w("mListener in report was null or is a new report");
        }
    }

    /**
     * Sticky, so the last posted location is delivered as soon as the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ECLocationUpdateEvent event) {
        if (event != null) {
            if (event.location != null) {
                mLocation = event.location;
                updateMap();
            }
        }
    }

    /**
     * The completeness result is not stored; showDiscardPrompt keeps its last value.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ECAdapterUpdateEvent event) {
        if (event != null) {
            isMessageComplete();
        }
    }

    /**
     * Opens a list dialog for one level of a report item's tree; with root null it lists the
     * item's top level, otherwise root's children, and recurses until a leaf is picked.
     */
    public void openSelectPicker(final ECReportItemData reportItem, ECGenericData root, boolean showAll, SelectPickerListener listener) {
        hideKeyboard();

        ECUserData oData = new ECUserData(getContext());
        List<ECGenericData> children = new ArrayList<>();

        String title = reportItem.name;
        for (ECGenericData i : reportItem.list) {
            // Items are copied so stripping the name prefix below does not change the
            // configuration.
            ECGenericData iz = i.copy();

            // Names beginning with "!" are shown only to users with a non-empty badge, with the
            // "!" removed, e.g. "!Staff" appears as "Staff".
            if (iz.name.indexOf("!") == 0) {
                if (oData.badge != null && !oData.badge.isEmpty() && !oData.badge.equalsIgnoreCase("")) {
                    iz.name = iz.name.substring(1);
                    children.add(iz);
                }
            } else {
                children.add(iz);
            }
        }

        if (root != null) {
            // Nested levels use root's own list directly, without the badge filter or copying.
            children = root.list;
            title = root.name;
        }

        if (children == null) {
            return;
        }

        // Sorts in place, so for nested levels the configuration's own child list is reordered.
        Collections.sort(children);

        ECGenericDataAdapter adapter = new ECGenericDataAdapter(getContext(), children);

        String finalTitle = String.format(getString(AppResources.string.report_select), title);
        // With several organizations the organization name is added under the title.
        if (ECOrganizationHelper.getAppOrgs(getActivity()).size() > 1) {
            finalTitle = finalTitle + "\n" + activeOrg.name;

        }

        ReportItemListDialog dialog = new ReportItemListDialog(getActivity(), finalTitle, children, showAll, genericItem -> {
            if (genericItem.list != null && genericItem.list.size() > 0) {

                // Nested levels pass showAll as false.
                openSelectPicker(reportItem, genericItem, false, listener);
            } else {
                listener.onSelectPickerSuccess(genericItem);
            }
        });

        dialog.show();
        android.graphics.Rect displayRectangle = new android.graphics.Rect();
        android.view.Window window = getActivity().getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // Width is set after show, to 95% of the visible frame, e.g. 1080 pixels gives 1026; the
        // height stays as the dialog set it.
        dialog.getWindow().setLayout((int) (displayRectangle.width() *
                0.95f), dialog.getWindow().getAttributes().height);
    }

    //on item click will represent when a media item is clicked (to remove or view)
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Each media view carries its holder as a tag, which gives access to the media it shows.
        Timber.d("Clicked:" + position);
        final ECReportMediaAdapter.MediaHolder holder = (ECReportMediaAdapter.MediaHolder) view.getTag();
        if (holder != null && holder.hMedia != null) {
            //show options dialog for clear media
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(AppResources.string.media_options))
                    .setPositiveButton(AppResources.string.view_media, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int w) {
                            ECUIUtils.previewMedia(getActivity(), holder.hMedia);
                            dlg.dismiss();
                        }
                    })
                    .setNegativeButton(AppResources.string.clear_media, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, int w) {
                            // Removal goes through removeMedia, which also redraws and may hide
                            // the media row.
                            removeMedia(holder.hMedia);
                            dlg.dismiss();
                        }
                    });

            builder.create().show();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written to a file rather than the bundle, so onCreate can restore it through
        // loadMessageForRestore.
        saveMessageForRestore(getContext(), (ECReportEventData) mMessageEvent);
    }

    /**
     * Writes the event as a JSON string through object serialization, the format
     * loadMessageForRestore expects, and returns true only when an event was written.
     */
    public static Boolean saveMessageForRestore(Context context, ECReportEventData event ) {
        String YOUR_PATH_PRIVATE = ECUIUtils.getfilePath(context);
        File targetFile = new File(YOUR_PATH_PRIVATE, "report_message");
        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        // A null event still writes an empty string, but exists starts false, so the file is
        // deleted below and no draft is left behind.
        boolean exists = (event != null);
        try {
            fos = new FileOutputStream(targetFile);
            out = new ObjectOutputStream(fos);
            String json = "";
            if (event != null) {
                json = ECUtils.getAsJSONString(event);
            }
            out.writeObject(json);
        } catch (Exception e) {
            // A failed write also deletes the file, so a partial draft is not restored later.
            exists = false;
            Timber.log(Log.ERROR, e.getLocalizedMessage());
        } finally {
            try {
                if (out != null) {
                    // The object stream is closed before the file stream it wraps.
                    out.close();
                }
                if (fos != null) {
                    fos.close();
                }

                //delete the file if nothing was saved (no event or the write failed)
                if (!exists) {
                    targetFile.delete();
                }
            } catch (Exception e) {
                Timber.log(Log.ERROR, e.getLocalizedMessage());
            }
        }
        return exists;
    }

    /**
     * Zooms the map to the latest location at level 17 and adds one marker the first time a map is
     * present.
     */
    public void updateMap() {
        if (mLocation != null) {
            if (mapView != null) {
                mapView.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 17));
            }

            // The marker is created once and is not moved on later updates.
            if (currentLocationMarker == null) {
                if (mapView != null) {
                    currentLocationMarker = mapView.addMarker(new MarkerOptions()
                            .position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromResource(AppResources.drawable.blank_spacer)));
                }
            }
        }
    }

}
