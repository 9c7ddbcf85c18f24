/*
 * Lets the user pick a sign-up role. It opens SignupFragment with "isEmployee" set to true for the
 * employee choice and false for the employer choice, or pops back on cancel.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;

public class SignupOptionsFragment extends Fragment implements View.OnClickListener{

    TextView tvEmployee, tvEmployer, tvCancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_options, container, false);
        return view;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvEmployee = view.findViewById(R.id.tvEmployee);
        tvEmployer = view.findViewById(R.id.tvEmployer);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvEmployer.setOnClickListener(this);
        tvEmployee.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.tvCancel:
                getFragmentManager().popBackStack();
                break;

            // Both role choices go through the same transaction helper into flContainer. They
            // differ only in the argument that SignupFragment reads in onViewCreated.
            case R.id.tvEmployee:

                SignupFragment fragment = new SignupFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEmployee", true);
                fragment.setArguments(bundle);

                GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                            fragment, "", R.id.flContainer, true, true,
                            3).commit();
                break;

            case R.id.tvEmployer:

               SignupFragment employerFragment = new SignupFragment();
                Bundle employerBundle = new Bundle();
                // With false, SignupFragment shows the farm owner title and hides the employer
                // code field.
                employerBundle.putBoolean("isEmployee", false);
                employerFragment.setArguments(employerBundle);
                GeneralFunctions.startFragmentTransaction(getFragmentManager(),
                        employerFragment, "", R.id.flContainer, true, true,
                        3).commit();
                break;
        }

    }

    /**
     * Hides the keyboard whenever this screen comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        GeneralFunctions.hideKeyboard(getActivity());
    }
}
