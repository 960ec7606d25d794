package com.dorrono.ecsdk.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.R;
import com.dorrono.ecsdk.ui.activity.ECOrganizationSelectActivity;
import com.dorrono.ecsdk.ui.adapters.ECOrganizationNotActivatedRecyclerViewAdapter;
import com.dorrono.ecsdk.ui.adapters.ECOrganizationRecyclerViewAdapter;
import com.dorrono.ecsdk.ui.databinding.FragmentEcaddOrganizationBinding;
import com.dorrono.ecsdk.ui.databinding.FragmentOrganizationListBinding;
import com.dorrono.ecsdk.ui.databinding.FragmentOrganizationNotActivatedListBinding;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import java.util.List;

/**
 * The organisations part of the SDK settings (and of ECAddOrgActivity): the joined organisations
 * (topics, active one, leave), a button that opens the organisation chooser, and the organisations
 * still waiting for activation (resend, remove). The settings are valid once at least one
 * organisation is joined.
 */
public class ECAddOrganizationFragment extends Fragment {

    private FragmentEcaddOrganizationBinding binding;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEcaddOrganizationBinding.inflate(inflater, container, false);
        binding.addOrgBtn.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ECOrganizationSelectActivity.class));
            if (mListener != null) {
                mListener.onFragmentInteraction(null);
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The chooser may have joined or queued organisations meanwhile.
        List<ECOrganizationData> notActivated = ECOrganizationHelper.getNotActivatedOrgs(getContext());
        binding.notActivatedTitleTv.setVisibility(notActivated.isEmpty() ? View.GONE : View.VISIBLE);
        FragmentOrganizationListBinding.bind(binding.getRoot().findViewById(R.id.list)).list.setAdapter(
                new ECOrganizationRecyclerViewAdapter(ECOrganizationHelper.getAppOrgs(getContext()), getContext()));
        FragmentOrganizationNotActivatedListBinding.bind(binding.getRoot().findViewById(R.id.not_activated_list)).notActivatedList
                .setAdapter(new ECOrganizationNotActivatedRecyclerViewAdapter(notActivated, getContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * True when the user has joined at least one organisation.
     */
    public boolean isValid() {
        return getContext() != null && !ECOrganizationHelper.getAppOrgs(getContext()).isEmpty();
    }

    /**
     * Implemented by the host activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
