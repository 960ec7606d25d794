package com.dorrono.ecsdk.ui.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.databinding.FragmentOrganizationNotActivatedBinding;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import dmax.dialog.SpotsDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Generic adapter view for list of non-activated orgs.
 *
 */
public class ECOrganizationNotActivatedRecyclerViewAdapter extends RecyclerView.Adapter<ECOrganizationNotActivatedRecyclerViewAdapter.ViewHolder> {

    /**
     * The caller's list is sorted in place and kept as is, not copied, so later changes the caller
     * makes to it show up here.
     */
    private final List<ECOrganizationData> mValues;
    private Context mContext;

    /**
     * Constructor requiring list
     *  @param orgItems list of orgs
     */
    public ECOrganizationNotActivatedRecyclerViewAdapter(List<ECOrganizationData> orgItems, Context context) {

        // Sort
        Collections.sort(orgItems, new Comparator<ECOrganizationData>() {
            public int compare(ECOrganizationData v1, ECOrganizationData v2) {
                // Sorts by name, ignoring case, and every name must be non-null. Collections.sort
                // is stable, so names that are equal ignoring case keep their incoming order.
                return v1.name.compareToIgnoreCase(v2.name);
            }
        });

        // Init
        mValues = orgItems;
        // This may be null. If it is, each holder action does nothing, since all three check it
        // first.
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Get ref to view
        FragmentOrganizationNotActivatedBinding binding = FragmentOrganizationNotActivatedBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        View view =  binding.getRoot();

        // Return view holder
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Init vars
        holder.mItem = mValues.get(position);

        // Ensure item exists
        if(holder.mItem == null) {
            return;
        }

        // Set values
        holder.mOrgNameTV.setText(mValues.get(position).name);
    }

    @Override
    public int getItemCount() {
        // This count includes null entries; onBindViewHolder sets no text for them.
        return mValues.size();
    }

    /**
     * View holder pattern
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Data members
        public TextView mOrgNameTV;
        public View mView;
        /**
         * This is reassigned on every bind. The click handlers read it at click time, so after
         * recycling they act on the org the row currently shows.
         */
        public ECOrganizationData mItem;


        /**
         * Default constructor
         * @param binding Current view binding data
         */
        public ViewHolder(FragmentOrganizationNotActivatedBinding binding) {

            super(binding.getRoot());

            // Store inputs
            mView = binding.getRoot();

            // Get refs
            mOrgNameTV = binding.addOrgItemNameTv;

            // Set listeners
            binding.deletePrivateOrgBtn.setOnClickListener(this::removeOrganizationActivation);
            // Listeners are set once per holder, not per bind, which is why they go through mItem
            // rather than a captured org.
            binding.privateOrgResendActivationBtn.setOnClickListener(view -> resendActivation());
            binding.privateOrgRefreshBtn.setOnClickListener(v -> refreshOrgs());
        }

        /**
         * Rebuilds list of orgs from API
         */
        public void refreshOrgs() {

            // Check context
            if(mContext != null) {

                // Show loading dialog
                final AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(mContext).setMessage(" ").build();
                // Each finished request dismisses this dialog on both success and error; progress
                // callbacks leave it open.
                loadingDialog.show();

                // Get orgs
                ECOrganizationHelper.apiOrganizationList(mContext, false, new ECAPIListener<Map<String, List<ECOrganizationData>>>() {
                    @Override
                    public void onAPIError(ECError e) {

                       // Close load dialog
                       if(loadingDialog != null) {
                           loadingDialog.dismiss();
                       }
                    }

                    @Override
                    public void onAPIProgress(long downloadedBytes, long totalBytes) {

                    }

                    @Override
                    public void onAPICompleted(Map<String, List<ECOrganizationData>> response) {

                        // Close load dialog
                        if(loadingDialog != null) {
                            // The fetched map is not used here, and this adapter's rows are not
                            // changed.
                            loadingDialog.dismiss();
                        }
                    }
                });
            }
        }

        /**
         * Removes organization activation through the API and drops it from the not-activated list.
         * @param rootView main view
         */
        public void removeOrganizationActivation(View rootView) {

            // Check context
            if(mContext != null) {

                // Show loading dialog
                final AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(mContext).setMessage(" ").build();
                loadingDialog.show();

                // Get client data
                ECClientData clientData = new ECClientData (mContext);

                // Remove from API
                final ECOrganizationData org = mItem;
                ECSDK.removeActivation(mContext, new ECAPIListener() {
                    // The org is dropped from the stored not-activated list only on success. This
                    // adapter's own list and rows are also updated in this callback.
                    @Override
                    public void onAPICompleted(Object o) {

                        // Remove from not-activated list
                        ECOrganizationHelper.removeNotActivatedOrg(mContext, org);

                        // Remove from adapter list
                        int index = mValues.indexOf(org);
                        if(index >= 0) {
                            mValues.remove(index);
                            ECOrganizationNotActivatedRecyclerViewAdapter.this.notifyItemRemoved(index);
                        }

                        // Close loading dialog
                        loadingDialog.dismiss();
                    }

                    // On error the org stays in the not-activated list; only the dialog is closed.
                    @Override
                    public void onAPIError(ECError e) {

                        // Close loading dialog
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onAPIProgress(long downloadedBytes, long totalBytes) {}
                }, clientData, mItem);
            }
        }

        /**
         * Attempts to resend activation for org.
         */
        public void resendActivation() {

            // Check context
            if(mContext != null) {

                // Show loading dialog
                final AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(mContext).setMessage(" ").build();
                loadingDialog.show();

                // Get client data
                ECClientData clientData = new ECClientData (mContext);

                // Resend activation
                final ECOrganizationData org = mItem;
                ECSDK.resendActivation(mContext, new ECAPIListener() {
                    // On success this also drops the org from the stored not-activated list, the
                    // same as removeOrganizationActivation does.
                    @Override
                    public void onAPICompleted(Object o) {

                        // Remove from not-activated list
                        ECOrganizationHelper.removeNotActivatedOrg(mContext, org);

                        // Close loading dialog
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onAPIError(ECError e) {

                        // Close loading dialog
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onAPIProgress(long downloadedBytes, long totalBytes) {

                    }
                }, clientData, mItem);
            }
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mOrgNameTV.getText() + "'";
        }
    }
}
