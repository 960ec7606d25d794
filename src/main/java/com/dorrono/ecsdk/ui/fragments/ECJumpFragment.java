/*
 * Inflates the banner in onCreateView, then fills in the organisation part through
 * updateOrganization at each onStart and on every ECOrganizationChangedEvent received while
 * started. A tap on the selected-organisation area opens a list dialog, and the pick goes to
 * ECOrganizationHelper.setActiveOrg. The binding is the state all methods share: it exists from
 * onCreateView until onDestroyView, which is why updateOrganization checks it for null before
 * touching any view.
 */
package com.dorrono.ecsdk.ui.fragments;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.events.ECOrganizationChangedEvent;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.FragmentEcjumpBinding;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The banner of the SDK home (ECMainActivity): the app's name, the active organisation with its
 * badge, and, when the user has joined more than one organisation, a chooser to switch the active
 * one.
 */
public class ECJumpFragment extends Fragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; any method that uses it outside that span
     * must check for null first.
     */
    private FragmentEcjumpBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEcjumpBinding.inflate(inflater, container, false);

        Context context = inflater.getContext();
        // The label is taken from the host app's ApplicationInfo, so the banner shows the name of
        // whichever app embeds the fragment.
        ApplicationInfo info = context.getApplicationInfo();
        binding.jumpAppNameTv.setText(context.getPackageManager().getApplicationLabel(info));

        // Every tap reaches chooseOrganization, which does nothing unless at least two
        // organisations are joined.
        binding.jumpSelectedOrgContainer.setOnClickListener(v -> chooseOrganization());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits delivery to the started period; the
        // updateOrganization call right after catches any change made while the fragment was
        // stopped and missing events.
        EventBus.getDefault().register(this);
        updateOrganization();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the binding gone, a late event or host call to updateOrganization returns early
        // instead of touching views that no longer exist.
        binding = null;
    }

    /**
     * Shows the active organisation's name and badge; the chevron only when there is another
     * organisation to switch to.
     */
    public void updateOrganization() {
        // The method is public, so the host may call it before the view exists or after it is
        // destroyed.
        if (binding == null || getContext() == null) {
            return;
        }
        ECOrganizationData org = ECOrganizationHelper.getActiveOrg(getContext());
        List<ECOrganizationData> orgs = ECOrganizationHelper.getAppOrgs(getContext());

        binding.jumpSelectedOrgContainer.setVisibility(org != null ? View.VISIBLE : View.GONE);
        binding.jumpSelectedOrgTv.setText(org != null ? org.name : "");
        // Example: one joined organisation gives size 1 and hides the chevron; two give size 2 and
        // show it.
        binding.icOrgSelectChevron.setVisibility(orgs.size() > 1 ? View.VISIBLE : View.GONE);

        // Picasso runs only for a non-empty URL, and shows the placeholder until the image
        // arrives.
        if (org != null && org.badgeImageUrl != null && !org.badgeImageUrl.isEmpty()) {
            binding.jumpBadgeIv.setVisibility(View.VISIBLE);
            Picasso.get().load(org.badgeImageUrl).placeholder(AppResources.drawable.image_placeholder)
                    .into(binding.jumpBadgeIv);
        } else {
            // Hiding the view here keeps the badge of an earlier organisation from staying on
            // screen after a switch.
            binding.jumpBadgeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the joined organisations; the picked one becomes active (ECOrganizationHelper posts
     * the change, which refreshes this banner and the home).
     */
    private void chooseOrganization() {
        final List<ECOrganizationData> orgs = ECOrganizationHelper.getAppOrgs(getContext());
        // Same threshold as the chevron: with zero or one organisation there is nothing to switch
        // to.
        if (orgs.size() < 2) {
            return;
        }
        // The names keep the order of orgs, so the dialog's which index maps straight back to the
        // chosen organisation.
        String[] names = new String[orgs.size()];
        for (int i = 0; i < orgs.size(); i++) {
            names[i] = orgs.get(i).name;
        }
        new AlertDialog.Builder(requireContext())
                .setItems(names, (dialog, which) -> ECOrganizationHelper.setActiveOrg(getContext(), orgs.get(which)))
                .show();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so views can be updated whatever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ECOrganizationChangedEvent event) {
        updateOrganization();
    }
}
