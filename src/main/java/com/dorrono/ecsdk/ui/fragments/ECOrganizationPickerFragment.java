/*
 * Lets the user pick an organization from a searchable list or grid. onCreateView chooses where
 * the list comes from: the app's own organizations when select-active is set, a serializable list
 * passed under "show-orgs", or an API request shown with a loading dialog when neither is given.
 * Each path ends in a new ECOrganizationPickerRecyclerViewAdapter built with the host listener and
 * the two flags. The search box filters the current adapter as the text changes and is hidden
 * while the list is empty. setOrgItems swaps the list later and needs the view to exist already.
 */
package com.dorrono.ecsdk.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.adapters.ECOrganizationPickerRecyclerViewAdapter;
import com.dorrono.ecsdk.ui.databinding.FragmentEcorganizationpickerListBinding;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;

import dmax.dialog.SpotsDialog;

import com.dorrono.ecsdk.ui.AppResources.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ECOrganizationPickerFragment extends Fragment
{
    private static final String ARG_COLUMN_COUNT = "column-count";
    public static final String ARG_SELECT_ACTIVE_ORGS = "select-active-orgs";
    public static final String ARG_SHOW_CATEGORIES = "show-categories";
    public List<ECOrganizationData> mOrgList;
    RecyclerView recyclerView;
    SearchView mOrgSearchView;
    private int mColumnCount = 1;
    private OnListFragmentInteractionListener mListener;
    /**
     * The search box shows only when the list holds at least this many items: 0 organizations
     * hides it, 1 or more shows it.
     */
    private final int minimumToDisplaySearch = 1;
    private ECOrganizationPickerRecyclerViewAdapter adapter;
    public boolean mSelectActive = false;
    public boolean mShowCategories = true;
    private FragmentEcorganizationpickerListBinding binding;

    /**
     * selectActive and showCategories are unboxed into the Bundle, so passing null for either
     * throws NullPointerException.
     */
    public static ECOrganizationPickerFragment newInstance(int columnCount, Boolean selectActive, Boolean showCategories)
    {
        final ECOrganizationPickerFragment fragment = new ECOrganizationPickerFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        args.putBoolean(ARG_SELECT_ACTIVE_ORGS, selectActive);
        args.putBoolean(ARG_SHOW_CATEGORIES, showCategories);
        fragment.setArguments(args);
        return fragment;
    }

    public ECOrganizationPickerFragment()
    {
    }

    /**
     * The host must implement OnListFragmentInteractionListener, otherwise a RuntimeException is
     * thrown.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnListFragmentInteractionListener)
        {
            mListener = (OnListFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The resource value is only a default. If arguments exist but lack the key,
        // Bundle.getBoolean returns false rather than the resource value.
        mShowCategories = getResources().getBoolean(AppResources.bool.SHOW_ORG_CATEGORIES);
        if (getArguments() != null)
        {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mSelectActive = getArguments().getBoolean(ARG_SELECT_ACTIVE_ORGS);
            mShowCategories = getArguments().getBoolean(ARG_SHOW_CATEGORIES);
            // Unchecked cast of the optional list; it is null when nothing was passed.
            mOrgList = (List<ECOrganizationData>) getArguments().getSerializable("show-orgs");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            mColumnCount = getArguments().getInt(ARG_COLUMN_COUNT);
            mSelectActive = getArguments().getBoolean(ARG_SELECT_ACTIVE_ORGS);
            mShowCategories = getArguments().getBoolean(ARG_SHOW_CATEGORIES);
            mOrgList = (List<ECOrganizationData>) getArguments().getSerializable("show-orgs");
        }
        binding = FragmentEcorganizationpickerListBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        recyclerView = binding.orgPickerList;
        mOrgSearchView = binding.orgSearchView;

        // Set the adapter
        if (view != null)
        {
            Context context = view.getContext();
            // Looked up by id in the inflated view and may be missing, hence the null check before
            // the listener is set.
            View cancelButton = view.findViewById(ViewIds.search_close_btn);
            mOrgSearchView.setIconifiedByDefault(false);
            mOrgSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
            {
                @Override
                public boolean onQueryTextSubmit(String query)
                {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText)
                {
                    // Filters on every change of text. The adapter is set before this view is
                    // returned, so it exists whenever typing is possible.
                    adapter.filter(newText);
                    return false;
                }
            });
            mOrgSearchView.setQueryHint(getString(AppResources.string.search));

            if (cancelButton != null)
            {
                cancelButton.setOnClickListener((v) ->
                {
                    mOrgSearchView.setQuery("", false);
                    mOrgSearchView.clearFocus();
                });
            }
            // A column count of 0 or 1 gives a single-column list; 2 or more gives a grid with
            // that many columns.
            if (mColumnCount <= 1)
            {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
            else
            {
                recyclerView.setLayoutManager(new GridLayoutManager(context, mColumnCount));
            }

            // Select-active mode ignores any list that was passed in and uses the app's own
            // organizations.
            if (mSelectActive)
            {
                mOrgList = ECOrganizationHelper.getAppOrgs(context);
            }
            else if (mOrgList == null)
            {
                // The owner activity is set so the API callbacks can check that it still exists
                // before dismissing the dialog.
                AlertDialog loadingDialog = new SpotsDialog.Builder().setContext(context).build();
                loadingDialog.setOwnerActivity(getActivity());
                loadingDialog.show();
                ECOrganizationHelper.apiOrganizationList(context, false, new ECAPIListener<Map<String, List<ECOrganizationData>>>()
                {
                    @Override
                    public void onAPIProgress(long sentBytes, long totalBytes)
                    {

                    }

                    @Override
                    public void onAPICompleted(Map<String, List<ECOrganizationData>> data)
                    {
                        // Only the "orgs" entry is used; if it is missing, the empty adapter set
                        // below stays in place.
                        List<ECOrganizationData> result = data.get("orgs");
                        if (result != null)
                        {
                            if (recyclerView != null)
                            {
                                adapter = new ECOrganizationPickerRecyclerViewAdapter(result, mListener, mSelectActive, mShowCategories);
                                recyclerView.setAdapter(adapter);
                            }

                            if (mOrgSearchView != null)
                            {
                                mOrgSearchView.setVisibility(View.VISIBLE);
                            }
                        }

                        Activity activity = loadingDialog.getOwnerActivity();
                        // The dialog is dismissed only while its activity is alive and the dialog
                        // is still showing.
                        if (activity != null && !activity.isDestroyed())
                        {
                            if (loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAPIError(ECError error)
                    {
                        Activity activity = loadingDialog.getOwnerActivity();
                        if (activity != null && !activity.isDestroyed())
                        {
                            if (loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
            }

            // Runs right away, before any API answer, so a fetch first shows an empty list with
            // search hidden until onAPICompleted installs the real adapter.
            if (mOrgList == null)
            {
                mOrgList = new ArrayList<>();
            }

            if (mOrgList.size() < minimumToDisplaySearch)
            {
                mOrgSearchView.setVisibility(View.GONE);
            }
            else
            {
                mOrgSearchView.setVisibility(View.VISIBLE);
            }

            adapter = new ECOrganizationPickerRecyclerViewAdapter(mOrgList, mListener, mSelectActive, mShowCategories);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Drops the binding once the view is gone.
        binding = null;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mListener = null;
    }

    /**
     * A null list is stored but leaves the views unchanged. Any other list touches the search box
     * and RecyclerView, so it must be called after onCreateView.
     */
    public void setOrgItems(List<ECOrganizationData> orgItems)
    {
        mOrgList = orgItems;
        if (orgItems != null)
        {
            if (orgItems.size() < minimumToDisplaySearch)
            {
                mOrgSearchView.setVisibility(View.GONE);
            }
            else
            {
                mOrgSearchView.setVisibility(View.VISIBLE);
            }
            adapter = new ECOrganizationPickerRecyclerViewAdapter(mOrgList, mListener, mSelectActive, mShowCategories);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Contract the host activity must implement. It is handed to every adapter built here: one
     * method takes a single organization, the other a category with its organizations.
     */
    public interface OnListFragmentInteractionListener
    {
        void onListFragmentInteraction(ECOrganizationData item);

        void onListFragmentInteraction(String category, List<ECOrganizationData> items);
    }
}
