/*
 * Fills the form once in onCreateView from a new ECUserData, and writes it back in
 * saveProfileValues, which builds another ECUserData, overwrites all six fields and calls
 * saveData. isValid runs that save before checking the e-mail and phone with Android's Patterns,
 * so the entered values are stored whether or not they pass. The host hears of each save through
 * OnFragmentInteractionListener, set in onAttach only when the host implements it and cleared in
 * onDetach.
 */
package com.dorrono.ecsdk.ui.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dorrono.ecsdk.api.model.ECUserData;
import com.dorrono.ecsdk.ui.databinding.FragmentEcprofileBinding;

/**
 * The user's registration fields (name, e-mail, phone, badge, group code), read from and saved to
 * the SDK preferences through ECUserData. The host sends them to the server.
 */
public class ECProfileFragment extends Fragment {

    private FragmentEcprofileBinding binding;
    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, mListener stays null: saves still happen,
        // but nobody is told.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops a later save from calling back into an activity that is no
        // longer attached.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentEcprofileBinding.inflate(inflater, container, false);

        // The fields are filled only here, so stored values that change later appear only after
        // the view is recreated.
        ECUserData userData = new ECUserData(inflater.getContext());
        binding.profileFirstNameTv.setText(userData.firstName);
        binding.profileLastNameTv.setText(userData.lastName);
        binding.profileEmailTv.setText(userData.email);
        binding.profilePhoneTv.setText(userData.phone);
        binding.profileBadgeTv.setText(userData.badge);
        binding.profileGroupCodeTv.setText(userData.groupCode);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the binding makes saveProfileValues and isValid skip their work once the view is
        // gone.
        binding = null;
    }

    /**
     * Trims, then maps empty text to null. Example: "  " becomes "" and then null; " Ann " becomes
     * "Ann".
     */
    private static String valueOf(EditText field) {
        String text = field.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }

    /**
     * Stores the entered values; an empty field is stored as null.
     */
    public void saveProfileValues() {
        // With no view or no context, nothing is saved and the listener is not called.
        if (binding == null || getContext() == null) {
            return;
        }
        ECUserData userData = new ECUserData(getContext());
        // All six fields are overwritten, so clearing a field replaces the stored value with null.
        userData.firstName = valueOf(binding.profileFirstNameTv);
        userData.lastName = valueOf(binding.profileLastNameTv);
        userData.email = valueOf(binding.profileEmailTv);
        userData.phone = valueOf(binding.profilePhoneTv);
        userData.badge = valueOf(binding.profileBadgeTv);
        userData.groupCode = valueOf(binding.profileGroupCodeTv);
        // Saving comes before the callback, so a host reading the stored data in
        // onFragmentInteraction sees the new values.
        userData.saveData(getContext());
        if (mListener != null) {
            mListener.onFragmentInteraction(null);
        }
    }

    /**
     * Saves the values and checks them: an e-mail or phone number, when given, must be well
     * formed. A bad field gets an error shown on it.
     */
    public boolean isValid() {
        // Without a view there is nothing to check, and nothing is saved either.
        if (binding == null) {
            return true;
        }
        saveProfileValues();
        boolean valid = true;
        String email = valueOf(binding.profileEmailTv);
        // An empty field (null from valueOf) skips the check, so both e-mail and phone are
        // optional.
        if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            // The error text shown is the field's own label text.
            binding.profileEmailTv.setError(binding.profileEmailLabel.getText());
            valid = false;
        }
        String phone = valueOf(binding.profilePhoneTv);
        // Both checks always run, so both fields can show an error at once and valid stays false
        // if either fails.
        if (!TextUtils.isEmpty(phone) && !Patterns.PHONE.matcher(phone).matches()) {
            binding.profilePhoneTv.setError(binding.profilePhoneLabel.getText());
            valid = false;
        }
        return valid;
    }

    /**
     * Implemented by the host activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * This fragment always passes null.
         */
        void onFragmentInteraction(Uri uri);
    }
}
