package com.dorrono.ecsdk.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * The SDK home's list fragment. Its host (ECMainActivity) is told when the list attaches, so it
 * can take the active organisation's name as its title.
 */
public class ECMainListFragment extends Fragment {

    /**
     * Implemented by the host activity.
     */
    public interface OnFragmentInteractionListener {
        void onMainListFragmentAttach(int id);
    }
}
