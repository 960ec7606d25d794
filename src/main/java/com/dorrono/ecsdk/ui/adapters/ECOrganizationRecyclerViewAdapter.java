/*
 * Shows a list of organizations sorted by name, with one row per organization for its registration
 * fields, the active-organization star, a leave button and alert-topic subscriptions. Construction
 * sorts the list and starts an asynchronous load of every organization's topics into a shared map.
 * When the topics arrive, each organization that has no subscribed topics and no earlier
 * auto-subscribe attempt is subscribed to all of them, and the list is redrawn. Each row's
 * ViewHolder reads that shared map in bind and in the topics dialog, and edits the cached topic
 * and field objects in place, so later binds show the change. Network calls report back through
 * ECAPIListener callbacks, and a loading dialog covers leave and subscribe requests.
 */
package com.dorrono.ecsdk.ui.adapters;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.MatrixCursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECRegistrationFieldData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.FragmentOrganizationBinding;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.dorrono.ecsdk.utils.ECPreferenceManager;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ECOrganizationData}.
 */
public class ECOrganizationRecyclerViewAdapter extends RecyclerView.Adapter<ECOrganizationRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list itself, sorted in place by the constructor; row positions index into it
     * directly.
     */
    private final List<ECOrganizationData> mValues;
    /**
     * Used for every SDK call, preference and dialog; removeOrganization and setActiveOrg return
     * early when it is null.
     */
    private Context mContext;
    /**
     * Topics per organization, keyed by the organization id as a decimal string, so id 42 uses the
     * key "42". Stays null until the topics request completes, and bind hides the topics button
     * until then.
     */
    private Map<String, List<ECTopicData>> mTopics;
    /**
     * Once set by finishViewAdapter it is never cleared, and from then on callbacks skip
     * dismissing their loading dialogs.
     */
    private boolean isFinishing = false;
    /**
     * Scratch copy of the auto-subscribe preference, overwritten for each organization in the
     * topics loop.
     */
    private Boolean autoSubscribed = false;

    /**
     * Sorts before storing, so the first bind already sees alphabetical order; the topics request
     * also starts here, so the context must be usable at construction.
     */
    public ECOrganizationRecyclerViewAdapter(List<ECOrganizationData> items, Context context) {
        Collections.sort(items, new Comparator<ECOrganizationData>() {
            @Override
            public int compare(ECOrganizationData lhs, ECOrganizationData rhs) {
                // compareToIgnoreCase makes "acme" and "Acme" compare equal; a null name would
                // throw a NullPointerException here.
                return lhs.name.compareToIgnoreCase(rhs.name);
            }
        });

        mValues = items;
        mContext = context;

        getAvailableTopics(items);
    }

    /**
     * Call when the host is finishing; nothing resets the flag afterwards.
     */
    public void finishViewAdapter() {
        isFinishing = true;
    }

    /**
     * Loads topics for the whole list in one request and fills mTopics asynchronously. An empty
     * list makes no request, so mTopics stays null and no row shows a topics button. Each
     * completion replaces the whole map.
     */
    public void getAvailableTopics(List<ECOrganizationData> organizations) {
        if (organizations.size() <= 0) return;

        ECOrganizationHelper.apiTopicsList(mContext, new ECAPIListener() {
            @Override
            public void onAPIProgress(long current, long max) {
            }

            @Override
            public void onAPICompleted(Object data) {
                // The result is cast without a check; its values must be lists of ECTopicData or
                // the loops below fail with ClassCastException.
                mTopics = (Map) data;
                ECClientData clientData = new ECClientData(mContext);
                for (final ECOrganizationData organization : organizations) {
                    List topics = mTopics.get(String.valueOf(organization.id));
                    // The key is per organization, so auto-subscribe runs at most once for each
                    // organization unless a failure resets the preference to false.
                    autoSubscribed = ECPreferenceManager.getBoolean(mContext, "topic_auto_subscribed" + String.valueOf(organization.id), false);

                    // Example: topics with flags true, false, true give a count of 2, which skips
                    // auto-subscribe.
                    int subscribed_count = 0;
                    if (topics != null && topics.size() > 0) {
                        Iterator<ECTopicData> topicsIter = topics.iterator();
                        while (topicsIter.hasNext()) {
                            ECTopicData topic = topicsIter.next();
                            subscribed_count += topic.subscribed ? 1 : 0;
                        }
                    }

                    // Subscribes to every topic only when all three conditions hold: no earlier
                    // success for this organization, none of its topics subscribed yet, and at
                    // least one topic available.
                    if (!autoSubscribed && subscribed_count == 0 && topics != null && topics.size() > 0)
                    {
                        final List finalTopics = topics;
                        ECSDK.subscribeToTopics(mContext, new ECAPIListener() {
                            @Override
                            public void onAPIProgress(long current, long max) {
                            }

                            @Override
                            public void onAPICompleted(Object data) {
                                // Records success first, then sets the cached flags so bind lists
                                // every topic as subscribed without another load.
                                ECPreferenceManager.putBoolean(mContext, "topic_auto_subscribed" + String.valueOf(organization.id), true);
                                Iterator<ECTopicData> iter = finalTopics.iterator();
                                while (iter.hasNext()) {
                                    ECTopicData topic = iter.next();
                                    topic.subscribed = true;
                                }
                                // Redraws so bind picks up the new flags for this organization's
                                // row.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onAPIError(ECError error) {
                                // Storing false lets the next topics load try again for this
                                // organization.
                                ECPreferenceManager.putBoolean(mContext, "topic_auto_subscribed" + String.valueOf(organization.id), false);
                                notifyDataSetChanged();
                            }
                        }, clientData, organization, topics);
                    }
                }
                // Redraws once the map is in place, even when no auto-subscribe started; the
                // auto-subscribe callbacks redraw again later.
                notifyDataSetChanged();
            }

            @Override
            public void onAPIError(ECError error) {
                logging.Logger2.error("Failed to get topics list: %s", error.errorMessage);
            }
        }, organizations);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        FragmentOrganizationBinding binding = FragmentOrganizationBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Reads directly from the sorted list, so positions follow alphabetical order.
        ECOrganizationData orgData = mValues.get(position);

        if (orgData == null){
            return;
        }

        holder.bind(orgData, mContext);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }


    /**
     * Inner, not static, so it can read mTopics, mContext and isFinishing from the adapter and
     * call notifyDataSetChanged. Click handlers read mItem at click time, so they act on whichever
     * item was bound last.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mOrgNameTV;
        public LinearLayout mExtraFieldsContainerLL;
        public ImageButton mSelectOrgBtn;
        public Button mDeleteOrgBtn;
        public ECOrganizationData mItem;
        public TextView mSubscribedTopics;
        public LinearLayout mTopicsBtn;

        /**
         * Listeners are attached once here, not in bind, so recycling does not stack them.
         */
        public ViewHolder(FragmentOrganizationBinding binding) {
            super(binding.getRoot());

            mView = binding.getRoot();

            initViews(binding);
        }

        /**
         * Bind data to UI
         *
         * @param item
         * @param context
         */
        public void bind(ECOrganizationData item, Context context) {
            // Every branch below sets or resets its views, because a recycled holder still shows
            // the previous organization.
            mItem = item;
            mOrgNameTV.setText(item.name);

            // set visibility of group if there ane extra fields
            List<ECRegistrationFieldData> fields = mItem.registrationFields != null ? mItem.registrationFields : null;
            // A null or empty field list hides the container and builds no field views.
            if (fields != null && !fields.isEmpty()) {
                mExtraFieldsContainerLL.setVisibility(View.VISIBLE);

                // sort descending, each field view is inserted at the top of the container
                Collections.sort(mItem.registrationFields, (a, b) -> b.name.compareToIgnoreCase(a.name));

                // The sort changes the item's own list. Example: fields "city" and "age" sort to
                // city, age; city is inserted at index 1, then age is inserted at index 1 and
                // pushes city down, so the rows read age, city.
                setupRegFields();

            } else {
                mExtraFieldsContainerLL.setVisibility(View.GONE);
            }

            // Active status is compared by id rather than object identity, so a different copy of
            // the same organization still gets the filled star.
            if (ECOrganizationHelper.getActiveOrg(context) != null && mItem.id == ECOrganizationHelper.getActiveOrg(context).id) {
                // fill icon if it's active organization
                mSelectOrgBtn.setImageDrawable(context.getDrawable(AppResources.drawable.ic_star_filled));
                ImageViewCompat.setImageTintList(mSelectOrgBtn, ColorStateList.valueOf(ContextCompat.getColor(context, AppResources.color.ec_c_icon_selected)));
                mSelectOrgBtn.setContentDescription(context.getString(AppResources.string.active_organization) + " " + mItem.name);

            } else {
                mSelectOrgBtn.setImageDrawable(context.getDrawable(AppResources.drawable.ic_star));
                ImageViewCompat.setImageTintList(mSelectOrgBtn, ColorStateList.valueOf(ContextCompat.getColor(context, AppResources.color.ec_c_primary)));
                mSelectOrgBtn.setContentDescription(context.getString(AppResources.string.set_active_organization) + " " + mItem.name);
            }

            mDeleteOrgBtn.setContentDescription(context.getString(AppResources.string.text_delete) + " " + mItem.name);

            // Cleared first so a recycled row never keeps another organization's topics; the text
            // stays empty and the button hidden while mTopics is null or this organization has no
            // topics.
            mSubscribedTopics.setText("");
            mTopicsBtn.setVisibility(View.GONE);
            Map topics = mTopics;
            if (topics != null) {
                // Uses the same key format as getAvailableTopics, since String.valueOf and
                // Integer.toString give the same text for an int.
                List org_topics = (List) mTopics.get(Integer.toString(mItem.id));
                if (org_topics != null && org_topics.size() > 0) {
                    mTopicsBtn.setVisibility(View.VISIBLE);

                    // Sorts the cached list in place, which also fixes the order the topics dialog
                    // shows later.
                    Collections.sort(org_topics, (a, b) -> ((ECTopicData)a).name.compareToIgnoreCase(((ECTopicData)b).name));

                    ArrayList<ECTopicData> subscribedTopics = new ArrayList<>();
                    StringBuilder builder = new StringBuilder();
                    Iterator<ECTopicData> topicsIter = org_topics.iterator();
                    while (topicsIter.hasNext()) {
                        ECTopicData topic = topicsIter.next();
                        if (topic.subscribed) {
                            subscribedTopics.add(topic);
                            builder.append(topic.name);
                            builder.append(",");
                        }
                    }

                    if (subscribedTopics.size() > 0) {
                        // Drops the trailing comma. For subscribed topics "News" and "Sport" the
                        // builder holds "News,Sport,", which has length 11, and the substring
                        // keeps the first 10 characters. The size check matters because an empty
                        // builder would give an end index of -1.
                        String topicStr = builder.substring(0, builder.toString().length() - 1);
                        mSubscribedTopics.setText(topicStr);
                    }
                }
            }
        }

        /**
         * all views from layout
         *
         * @param binding
         */
        public void initViews(FragmentOrganizationBinding binding) {
            mSelectOrgBtn = binding.selectedOrgIB;
            // Both handlers go through the holder, so the star and the delete button act on mItem
            // as it is bound at click time.
            mSelectOrgBtn.setOnClickListener(v -> setActiveOrg((ImageButton) v));

            mOrgNameTV = binding.addOrgItemNameTv;
            mExtraFieldsContainerLL = binding.addOrgExtraFieldsLl;

            mDeleteOrgBtn = binding.deleteOrgBtn;
            mDeleteOrgBtn.setOnClickListener(this::removeOrganization);

            mSubscribedTopics = binding.subscribedTopics;
            mTopicsBtn = binding.subscribedAlertTopicsBtn;
            mTopicsBtn.setOnClickListener(this::openSubscribedAlertTopics);
        }

        /**
         * Leaves the organization on the server and removes it locally only after the request
         * succeeds; on error only the spinner is dismissed.
         */
        public void removeOrganization(View v) {
            if (mContext == null) return;

            // The blank message shows just the spinner, which stays up until a callback dismisses
            // it.
            final AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(mContext).setMessage(" ").build();
            loadingDialog.show();

            final ECClientData clientData = new ECClientData(mContext);
            // Captures the current item because the holder may be rebound to another organization
            // before the callback runs.
            final ECOrganizationData item = mItem;
            ECSDK.leaveOrganizations(mContext, new ECAPIListener() {
                @Override
                public void onAPIProgress(long current, long max) {

                }

                @Override
                public void onAPICompleted(Object data) {
                    // Local removal goes through the helper and happens only after the server call
                    // has succeeded.
                    ECOrganizationHelper.removeOrganization(mContext, item);
                    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing)  loadingDialog.dismiss();

                }

                @Override
                public void onAPIError(ECError error) {
                    if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing) loadingDialog.dismiss();
                }
            }, clientData, new ArrayList<>(Arrays.asList(item)));

        }

        /**
         * Opens a multi-choice dialog of this organization's topics. On OK it sends the checked
         * topics in a subscribe request and the newly unchecked ones in an unsubscribe request.
         * Does nothing until topics are loaded, or when the map has no entry for this
         * organization.
         */
        public void openSubscribedAlertTopics(View v) {
            Map topics = mTopics;
            if (topics == null) return;

            List org_topics = (List) mTopics.get(Integer.toString(mItem.id));
            if (org_topics == null) return;

            // Sorting again keeps dialog rows in the same order as org_topics, which the click
            // handler relies on to map a row index back to its topic.
            Collections.sort(org_topics, (a, b) -> ((ECTopicData)a).name.compareToIgnoreCase(((ECTopicData)b).name));

            List<ECTopicData> subscribedTopics = new ArrayList<>();
            List<ECTopicData> unsubscribedTopics = new ArrayList<ECTopicData>();
            // The dialog reads labels from the "name" column and initial check states from
            // "subscribed", where 1 means checked and 0 unchecked; the "_id" column is there
            // because Android cursor adapters look it up.
            MatrixCursor topicsCursor = new MatrixCursor(new String[]{"_id", "name", "subscribed"});
            Iterator<ECTopicData> topicsIter = org_topics.iterator();
            while (topicsIter.hasNext()) {
                ECTopicData topic = topicsIter.next();

                topicsCursor.newRow()
                        .add("_id", topic.id)
                        .add("name", topic.name)
                        .add("subscribed", topic.subscribed ? 1 : 0);

                if (topic.subscribed) {
                    subscribedTopics.add(topic);
                }
            }

            // Snapshot of the flags before any change, used only by the cancel listener to restore
            // them.
            final List<ECTopicData> originallySubscribed = new ArrayList<>(subscribedTopics);

            // checked topics get subscribed, unchecked ones unsubscribed once OK is pressed
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
            // Checking or unchecking changes topic.subscribed on the cached object right away,
            // before any request is sent. Closing with Cancel or Back restores the old flags.
            androidx.appcompat.app.AlertDialog dialog = builder.setMultiChoiceItems(topicsCursor, "subscribed", "name", (dialog1, which, isChecked) -> {
                    // The row index equals the topic's index in org_topics, because the cursor
                    // rows were added in that list's order.
                    ECTopicData topic = (ECTopicData) org_topics.get(which);
                    if (isChecked) {
                        topic.subscribed = true;
                        subscribedTopics.add(topic);
                        if (unsubscribedTopics.contains(topic)) {
                            unsubscribedTopics.remove(topic);
                        }
                    } else {
                        // Only a topic currently in subscribedTopics moves to unsubscribedTopics,
                        // and its flag is cleared at the same time.
                        if (subscribedTopics.contains(topic)) {
                            topic.subscribed = false;

                            if (subscribedTopics.contains(topic)) {
                                subscribedTopics.remove(topic);
                            }
                            unsubscribedTopics.add(topic);
                        }
                    }
                }).setTitle(mContext.getString(AppResources.string.SUBSCRIBED_ALERT_TOPICS))
                .setPositiveButton("OK", (dialog1, which) -> {
                    // Both requests below share one spinner; whichever callback runs first
                    // dismisses it, even if the other request is still running.
                    final AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(mContext).setMessage(" ").build();
                    loadingDialog.show();

                    final ECClientData clientData = new ECClientData(mContext);
                    // subscribedTopics holds every checked topic, including ones already
                    // subscribed before the dialog opened. Example: with A and B both subscribed,
                    // unchecking B sends a subscribe request for A and an unsubscribe request for
                    // B.
                    if (subscribedTopics.size() > 0) {
                        ECSDK.subscribeToTopics(mContext, new ECAPIListener() {
                            @Override
                            public void onAPIProgress(long current, long max) {
                            }

                            @Override
                            public void onAPICompleted(Object data) {
                                // Redraws so bind rebuilds the topic summary from the flags the
                                // dialog already changed.
                                notifyDataSetChanged();
                                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing)  {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onAPIError(ECError error) {
                                // On error the cached flags keep the dialog's choices; only the
                                // spinner is dismissed.
                                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, clientData, mItem, subscribedTopics);
                    }

                    // Runs independently of the subscribe request above, so both may be in flight
                    // together.
                    if (unsubscribedTopics.size() > 0) {
                        ECSDK.unsubscribeToTopics(mContext, new ECAPIListener() {
                            @Override
                            public void onAPIProgress(long current, long max) {

                            }

                            @Override
                            public void onAPICompleted(Object data) {
                                notifyDataSetChanged();
                                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onAPIError(ECError error) {
                                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, clientData, mItem, unsubscribedTopics);
                    }

                    // With nothing to send, for example when no topic was subscribed and none was
                    // checked, the spinner is dismissed at once.
                    if (unsubscribedTopics.size() == 0 && subscribedTopics.size() == 0) {
                        if (loadingDialog.isShowing() && !isFinishing) {
                            loadingDialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("Cancel", (dialog1, whichButton) -> dialog1.cancel())
                .setOnCancelListener(dialog1 -> {
                    // Sets each flag back from the snapshot, so a topic ends up subscribed exactly
                    // when it was before the dialog opened. OK dismisses rather than cancels, so
                    // OK never reaches this listener.
                    for (Object t : org_topics) {
                        ((ECTopicData) t).subscribed = originallySubscribed.contains(t);
                    }
                }).create();

            dialog.show();
        }

        /**
         * Stores the choice through the helper; bind reads it back by id to decide which row gets
         * the filled star.
         */
        public void setActiveOrg(ImageButton btn) {
            Context context = mContext;
            if (context != null) {
                ECOrganizationHelper.setActiveOrg(context, mItem);
            }
        }

        /**
         * add views and listeners for fields
         */
        public void setupRegFields() {
            // Rebuilds the field views on every bind, so the views always match the current item.
            LayoutInflater inflater = LayoutInflater.from(mContext);

            // Keeps the container's first and last children and removes everything between them,
            // where the field views go. Example: with 5 children, 3 views are removed starting at
            // index 1, leaving 2. With 2 or fewer children nothing is removed.
            if (mExtraFieldsContainerLL.getChildCount() > 2) {
                mExtraFieldsContainerLL.removeViews(1, mExtraFieldsContainerLL.getChildCount() - 2);
            }
            // Uses the order bind sorted into; each view is inserted at index 1, just after the
            // kept first child.
            for (final ECRegistrationFieldData field : mItem.registrationFields) {

                // A field named "group_code", in any letter case, gets a translated label and an
                // employee switch that shows or hides its input.
                if (field.name.equalsIgnoreCase("group_code")) {
                    // The root is passed only for layout parameters; with attachToRoot false the
                    // view is not added to it, and mView must be a ViewGroup for the cast to
                    // succeed.
                    View regFieldView = inflater.inflate(AppResources.layout.view_organization_registration_field, (ViewGroup) mView, false);

                    ((TextView) regFieldView.findViewById(AppResources.ViewIds.org_info_field_label)).setText(regFieldView.getResources().getString(AppResources.string.profile_group_code));

                    EditText groupCodeET = (EditText) regFieldView.findViewById(AppResources.ViewIds.org_info_field_tv);
                    groupCodeET.setText(field.value);
                    groupCodeET.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Writes each edit straight into the field object, so the typed value
                            // stays on the item without a separate save step.
                            field.value = s.toString();
                        }
                    });

                    Switch employeeSwitch = new Switch(regFieldView.getContext());
                    employeeSwitch.setText(regFieldView.getResources().getString(AppResources.string.profile_employee));
                    // Converts dp to pixels and rounds. At density 2.0, 20 dp gives 40.5, which
                    // the cast truncates to 40; 8 dp gives 16 and 48 dp gives 96.
                    float scale = regFieldView.getResources().getDisplayMetrics().density;
                    int leftPadding = (int) (20 * scale + 0.5f);
                    int topBottomPadding = (int) (8 * scale + 0.5f);
                    employeeSwitch.setPadding(leftPadding, topBottomPadding, leftPadding, topBottomPadding);
                    employeeSwitch.setBackgroundColor(ContextCompat.getColorStateList(regFieldView.getContext(), AppResources.color.ec_c_background).getDefaultColor());
                    employeeSwitch.setMinHeight((int)(48 * scale + 0.5f));
                    // A non-empty stored group code starts with the switch on and the input shown;
                    // a null or empty value starts with both off and hidden.
                    if (field.value != null && !field.value.isEmpty()) {
                        regFieldView.setVisibility(View.VISIBLE);
                        employeeSwitch.setChecked(true);
                    } else {
                        regFieldView.setVisibility(View.GONE);
                        employeeSwitch.setChecked(false);
                    }
                    // Toggling only shows or hides the input; field.value keeps its text even when
                    // the switch is off.
                    employeeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            regFieldView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    });

                    groupCodeET.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    // Because of this insertion order, the switch ends up at index 1 and the input
                    // just below it.
                    mExtraFieldsContainerLL.addView(regFieldView, 1);
                    mExtraFieldsContainerLL.addView(employeeSwitch, 1);

                } else {
                    // Any other field uses its raw name as the label.
                    View regFieldView = inflater.inflate(AppResources.layout.view_organization_registration_field, (ViewGroup) mView, false);

                    ((TextView) regFieldView.findViewById(AppResources.ViewIds.org_info_field_label)).setText(field.name);

                    EditText editText = (EditText) regFieldView.findViewById(AppResources.ViewIds.org_info_field_tv);
                    editText.setText(field.value);

                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Same write-back as for the group code, applied to this field's
                            // object.
                            field.value =s.toString();
                        }
                    });

                    mExtraFieldsContainerLL.addView(regFieldView, 1);
                }
            }
        }

        @Override
        public String toString() {
            // Adds the bound organization name to the default text for debugging output.
            return super.toString() + " '" + mOrgNameTV.getText() + "'";
        }
    }
}
