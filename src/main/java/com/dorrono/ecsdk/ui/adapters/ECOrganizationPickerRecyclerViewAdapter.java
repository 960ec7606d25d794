package com.dorrono.ecsdk.ui.adapters;

import androidx.core.widget.ImageViewCompat;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationCategoryHelper;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.ui.AppResources;
import com.dorrono.ecsdk.ui.databinding.FragmentEcorganizationpickerBinding;
import com.dorrono.ecsdk.ui.fragments.ECOrganizationPickerFragment.OnListFragmentInteractionListener;
import com.dorrono.ecsdk.utils.ECOrganizationHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Generic adapter view for list of organizations.
 */
public class ECOrganizationPickerRecyclerViewAdapter extends RecyclerView.Adapter<ECOrganizationPickerRecyclerViewAdapter.ViewHolder> {

    // Data members
    private List<ECOrganizationData> mValues;
    /**
     * Both flags are unboxed when read, so the constructor arguments must be non-null.
     */
    private Boolean mShowCategories = false;
    private Boolean mSelectActive = false;
    private HashMap<String, List<ECOrganizationData>> mCategories;
    private final OnListFragmentInteractionListener mListener;
    /**
     * This holds every org given to the constructor, including private ones left out of mValues,
     * and filter rebuilds mValues from it. It is a separate list, so clearing mValues leaves it
     * intact.
     */
    private ArrayList<ECOrganizationData> mArrayListValues; // Keep reference to full list regardless of filtering
    /**
     * This is only assigned in onCreateViewHolder, so it is null in the constructor and until the
     * first row is created.
     */
    private Context mContext;
    /**
     * These are the positions in mValues, boxed as Integer, where a new state section starts. They
     * must be rebuilt whenever mValues changes.
     */
    private List<String> sectionHeadersIndex;

    /**
     * Constructor requiring list & listener.
     * Organizations that are private will only be shown if they are in the user's organization list.
     * @param orgItems list of org items
     * @param listener listener to handle click callbacks
     * @param selectActive will check active organization in list if true.
     * @param showCategories shows categories of orgs (instead of just org list) when true.
     */
    public ECOrganizationPickerRecyclerViewAdapter(List<ECOrganizationData> orgItems, OnListFragmentInteractionListener listener, Boolean selectActive, Boolean showCategories) {

        // Sort
        Collections.sort(orgItems, new Comparator<ECOrganizationData>() {
            public int compare(ECOrganizationData v1, ECOrganizationData v2) {
                // Sorts by state, then by name, both ignoring case, and both must be non-null.
                // Keeping equal states next to each other is what lets compileHeaderRowIndexes
                // find the sections in one pass.
                int compare = v1.state.compareToIgnoreCase(v2.state);
                if(compare != 0) {
                    return compare;
                } else {
                    return v1.name.compareToIgnoreCase(v2.name);
                }
            }
        });

        // Build list
        mValues = new ArrayList<>();
        // Orgs with an access code are private and are kept only when they are already among the
        // user's app orgs.
        for(ECOrganizationData org : orgItems) {

            // Ensure access code doesn't exist or it's part of user's app orgs.
            if(org.accessCode != null) {

                // Access code exists.  Check if part of user's current org list
                if(ECOrganizationHelper.getAppOrgs(mContext).contains(org)) {

                    // Add to list
                    mValues.add(org);
                }

            } else {
                // No access code for org.  Safe to add.
                mValues.add(org);
            }
        }

        // Init
        mListener = listener;
        mSelectActive = selectActive;
        mArrayListValues = new ArrayList<>();
        mArrayListValues.addAll(orgItems);
        mShowCategories = showCategories;
        // This must follow both the mValues build and the mShowCategories assignment, since
        // setupCategories reads both. The header indexes likewise come after mValues is built.
        setupCategories();
        compileHeaderRowIndexes();
    }

    /**
     * Records each index whose state differs, ignoring case, from the row above. Example: states
     * CA, ca, NY, NY give indexes 0 and 2.
     */
    public void compileHeaderRowIndexes() {

        // Setup collection of positions where a new state section starts
        List headersIndex = new ArrayList<>();
        String lastSection = "";
        for(int i = 0; i < mValues.size(); i++) {
            ECOrganizationData data = mValues.get(i);
            if(!lastSection.equalsIgnoreCase(data.state)) {
                lastSection = data.state;
                headersIndex.add(i);
            }
        }

        // Set results out
        sectionHeadersIndex = headersIndex;
    }

    /**
     * Builds mapping of categories in the list
     */
    public void setupCategories() {

        // Check categories enabled
        if(mShowCategories) {

            // Init with map
            mCategories = new HashMap<>();

            // Loop over orgs and add list to map
            for(ECOrganizationData org : mValues) {

                // Check if key exists
                if(mCategories.containsKey(org.orgType)) {

                    // Add org to existing list
                    mCategories.get(org.orgType).add(org);

                } else {

                    // Create new array list instance
                    List<ECOrganizationData> orgList = new ArrayList<>();

                    // Add org
                    orgList.add(org);

                    // Add to map
                    mCategories.put(org.orgType, orgList);
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Get ref to view
        FragmentEcorganizationpickerBinding binding = FragmentEcorganizationpickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        // Store context
        mContext = parent.getContext();

        // Return view holder
        return new ViewHolder(binding, parent.getContext());
    }

    /**
     * The mode follows mCategories, not mShowCategories. A search sets it to null, so results show
     * as org rows even when categories are enabled.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Init vars
        holder.mSectionHeader.setVisibility(View.GONE);

        // Check if categories enabled
        if(mCategories == null) {

            // Setup as org row
            setupOrgRow(holder, position);
        } else {

            // Else setup in category mode
            setupCategoryRow(holder, position);
        }
    }

    /**
     * Handles setting values for a category row on the currently active data.
     * @param holder current holder
     * @param position position in list
     */
    public void setupCategoryRow(final ViewHolder holder, int position) {

        // Init vars
        List<String> categoriesList = new ArrayList<>(mCategories.keySet());
        // HashMap key order is unspecified, so the keys are sorted on every bind so that a
        // position maps to the same category each time. getItemCount returns the key count to
        // match.
        Collections.sort(categoriesList, String::compareToIgnoreCase);  // Alphabetize.
        final String category = categoriesList.get(position);
        String categoryName = ECOrganizationCategoryHelper.displayName(mContext, category);
        Drawable icon = ECOrganizationCategoryHelper.icon(mContext, category);

        // Set text
        holder.mOrgCheckTV.setText(categoryName);
        holder.mOrgIV.setImageDrawable(icon);

        // Set tint on icon
        ImageViewCompat.setImageTintList(holder.mOrgIV, ColorStateList.valueOf(ContextCompat.getColor(ViewHolder.getContext(holder), AppResources.color.ec_c_primary)));

        // Hide check
        holder.mOrgCheckTV.setCheckMarkDrawable(null);
        // Holders are reused across both modes, so a check mark left by an org row is cleared
        // here.
        holder.mOrgCheckTV.setChecked(false);

        // Show right chevron icon
        holder.mRightChevronIV.setVisibility(View.VISIBLE);

        // Set min height
        holder.mOrgCheckTV.setMinimumHeight(180);

        // Set listener
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Hands over the category's current list from mCategories, looked up at click
                    // time.
                    mListener.onListFragmentInteraction(category, mCategories.get(category));
                }
            }
        });
    }

    /**
     * Handles setting values for org row on the currently active data.
     * @param holder current holder
     * @param position position in list
     */
    public void setupOrgRow(final ViewHolder holder, int position) {

        // Set data
        ECOrganizationData org = mValues.get(position);
        // position is boxed to Integer, matching the entries stored by compileHeaderRowIndexes.
        // The header was hidden in onBindViewHolder, so only section starts show it.
        if(sectionHeadersIndex.contains(position)) {
            holder.mSectionHeader.setVisibility(View.VISIBLE);
            String pkgName = ViewHolder.getContext(holder).getPackageName();
            String formattedStateName = org.state.replace(" ", "_");
            // Looks up a string resource named after the state with spaces turned into
            // underscores, e.g. New York becomes New_York. getIdentifier returns 0 when no such
            // resource exists, and the raw state is shown instead.
            int stateID = ViewHolder.getContext(holder).getResources().getIdentifier(formattedStateName, "string", pkgName);
            if(stateID > 0) {
                holder.mSectionHeader.setText(stateID);
            } else {
                holder.mSectionHeader.setText(org.state);
            }
        }

        // Store item obj
        holder.mItem = org;

        // Set values
        holder.mOrgCheckTV.setText(org.name);

        // Hide right chevron icon
        holder.mRightChevronIV.setVisibility(View.GONE);

        // Set default img
        if (holder.mItem.badgeImageUrl != null && ViewHolder.getContext(holder) != null) {

            // Handle display
            Picasso.get()
                    .load(holder.mItem.badgeImageUrl)
                    .placeholder(AppResources.drawable.image_placeholder)
                    .resize(30, 30)
                    .centerInside()
                    .into(holder.mOrgIV);

            // Show img
            holder.mOrgIV.setVisibility(View.VISIBLE);

            // Handle tint
            ImageViewCompat.setImageTintList(holder.mOrgIV, null);

        } else {
            // Use default img
            holder.mOrgIV.setImageDrawable(ViewHolder.getContext(holder).getDrawable(AppResources.drawable.ic_image_placeholder));

            // Setup tint
            ImageViewCompat.setImageTintList(holder.mOrgIV, ColorStateList.valueOf(ContextCompat.getColor(ViewHolder.getContext(holder), AppResources.color.ec_c_primary)));
        }


        // Check if item is selected
        if(ECOrganizationHelper.getAppOrgs(mContext).contains(holder.mItem) || (mContext != null && mSelectActive && holder.mItem.equals(ECOrganizationHelper.getActiveOrg(mContext)))) {

            // Get drawable ID
            TypedValue typedValue = new TypedValue();
            // Resolves the theme's textCheckMark attribute to the drawable resource it points to.
            Resources.Theme theme = ViewHolder.getContext(holder).getTheme();
            theme.resolveAttribute(android.R.attr.textCheckMark, typedValue, true);
            int checkMarkDrawableResId = typedValue.resourceId;

            // Get drawable given ID
            Drawable d = ViewHolder.getContext(holder).getDrawable(checkMarkDrawableResId);

            // Set the drawable
            holder.mOrgCheckTV.setCheckMarkDrawable(d);
            holder.mOrgCheckTV.setChecked(true);
        } else {
            // Hide check
            holder.mOrgCheckTV.setChecked(false);
            // Both branches set the check state and the drawable, since a recycled holder may
            // still carry the previous row's.
            holder.mOrgCheckTV.setCheckMarkDrawable(null);
        }

        // Set listener
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reads holder.mItem at click time; the listener is replaced on each bind.
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {

        // Check if categories are active
        if(mCategories == null) {
            // Show normal list size
            return mValues.size();
        } else {
            // Else show categories
            return mCategories.size();
        }
    }

    /**
     * View holder pattern
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // Data members
        ImageView mOrgIV;
        public ImageView mRightChevronIV;
        public TextView mSectionHeader;
        public CheckedTextView mOrgCheckTV;
        public final View mView;
        public ECOrganizationData mItem;
        private Context mContext;


        /**
         * Default constructor
         * @param binding view binding
         * @param context current context
         */
        public ViewHolder(FragmentEcorganizationpickerBinding binding, Context context) {

            super(binding.getRoot());

            // Init vars
            mContext = context;

            // Store inputs
            mView = binding.getRoot();

            // Get refs
            mOrgCheckTV = binding.orgCheckedTv;
            mOrgIV = binding.orgIv;
            mRightChevronIV = binding.rightChevronIv;
            mSectionHeader = binding.sectionHeader;
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mOrgCheckTV.getText() + "'";
        }

        public static Context getContext(ViewHolder holder) {
            return holder.mContext;
        }
    }

    /**
     * Empty text restores the default list, meaning public orgs plus private ones among the user's
     * app orgs, and rebuilds the categories. Any other text runs a search and turns categories
     * off. Results keep the state-then-name order of mArrayListValues, and charText must be
     * non-null.
     */
    public void filter(String charText) {

        // Clean out & filter vs entered input
        mValues.clear();

        // Check length
        if (charText.length() == 0) {
            for(ECOrganizationData org : mArrayListValues) {

                // Skip private orgs that aren't in the user's org list
                if(org.accessCode != null && ! ECOrganizationHelper.getAppOrgs(mContext).contains(org)) {
                    continue;
                }

                mValues.add(org);
            }

            // Reset categories
            setupCategories();
        }
        else {
            // Example: spring matches a public org named Springfield Transit. A private org with
            // code ABC123 matches abc123 but not abc.
            for(ECOrganizationData org : mArrayListValues) {

                // Public orgs match by name, private orgs only by exact access code
                if((org.accessCode == null && org.name.toLowerCase(Locale.getDefault()).contains(charText.toLowerCase(Locale.getDefault()))) || (org.accessCode != null && org.accessCode.equalsIgnoreCase(charText))) {

                    mValues.add(org);
                }
            }

            // Search results. Reset categories
            mCategories = null;
        }

        // Rebuild indexes
        compileHeaderRowIndexes();

        // Force data refresh
        notifyDataSetChanged();
    }
}
