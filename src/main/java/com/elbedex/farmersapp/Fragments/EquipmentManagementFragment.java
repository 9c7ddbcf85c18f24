/*
 * A menu for four kinds of equipment: vehicle, miscellaneous, tractor and tractor attachment. For
 * each kind, the user stored in Prefs decides whether the add button shows or the label can be
 * clicked; a non-empty list hides the add button and enables the label. A tap opens
 * ShowEquipmentsFragment from a label or AddEquipmentFragment from an add button, passing the kind
 * as the "type" argument. Both open through GeneralFunctions.startFragmentTransaction into
 * container_layout, while the back button pops the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;

public class EquipmentManagementFragment extends Fragment implements View.OnClickListener {
    Button btnAddVehicle, btnAddMiscellaneous, btnAddAttachment, btnAddTractor, btnBack;
    TextView tvVehicles, tvMiscellaneous, tvTractor, tvAttachment;
    UserDetails userDetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eqiupment_management, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAddMiscellaneous = (Button) view.findViewById(R.id.btnAddMiscellaneous);
        btnAddVehicle = (Button) view.findViewById(R.id.btnAddVehicle);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        btnAddAttachment = (Button) view.findViewById(R.id.btnAddAttachment);
        btnAddTractor = (Button) view.findViewById(R.id.btnAddTractor);
        // The labels come from numbered ids: tvName2 is tractor, tvName3 is attachment, tvName4 is
        // vehicles and tvName5 is miscellaneous.
        tvTractor = (TextView) view.findViewById(R.id.tvName2);
        tvAttachment = (TextView) view.findViewById(R.id.tvName3);
        tvVehicles = (TextView) view.findViewById(R.id.tvName4);
        tvMiscellaneous = (TextView) view.findViewById(R.id.tvName5);
        btnAddVehicle.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnAddAttachment.setOnClickListener(this);
        btnAddTractor.setOnClickListener(this);
        btnAddMiscellaneous.setOnClickListener(this);
        tvMiscellaneous.setOnClickListener(this);
        tvVehicles.setOnClickListener(this);
        tvTractor.setOnClickListener(this);
        tvAttachment.setOnClickListener(this);
        // This must run after the listeners are set, because View.setOnClickListener makes a view
        // clickable; the setClickable(false) calls below are what switch a label off. With no
        // stored user, none of this runs, so every label stays clickable and the add buttons keep
        // their visibility from the layout.
        UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
        if (userDetails != null) {
            // Null and empty lists are treated alike. For example, an empty miscellaneous list
            // shows its add button and disables its label, while a list of one item hides the
            // button.
            if (userDetails.getMiscellaneous() != null && userDetails.getMiscellaneous().size() != 0) {
                btnAddMiscellaneous.setVisibility(View.GONE);
                tvMiscellaneous.setClickable(true);
            } else {
                btnAddMiscellaneous.setVisibility(View.VISIBLE);
                tvMiscellaneous.setClickable(false);

            }
            if (userDetails.getAddEquipment() != null && userDetails.getAddEquipment().size() != 0) {
                btnAddVehicle.setVisibility(View.GONE);
                tvVehicles.setClickable(true);
            } else {
                btnAddVehicle.setVisibility(View.VISIBLE);
                tvVehicles.setClickable(false);
            }
            if (userDetails.getTractor() != null && userDetails.getTractor().size() != 0) {
                btnAddTractor.setVisibility(View.GONE);
                tvTractor.setClickable(true);
            } else {
                btnAddTractor.setVisibility(View.VISIBLE);
                tvTractor.setClickable(false);
            }
            if (userDetails.getAttatchment() != null && userDetails.getAttatchment().size() != 0) {
                btnAddAttachment.setVisibility(View.GONE);
                tvAttachment.setClickable(true);
            } else {
                btnAddAttachment.setVisibility(View.VISIBLE);
                tvAttachment.setClickable(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            // Pops the top entry of the back stack of this fragment's manager.
            getFragmentManager().popBackStack();
        } else if (view == tvVehicles) {
            Fragment fragment = new ShowEquipmentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "vehicle");
            fragment.setArguments(bundle);
            // All eight targets use this same call with the same arguments; only the fragment
            // class and the type string differ.
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

        } else if (view == tvMiscellaneous) {
            Fragment fragment = new ShowEquipmentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "miscellaneous");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == tvTractor) {
            Fragment fragment = new ShowEquipmentsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "tractor");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == tvAttachment) {
            Fragment fragment = new ShowEquipmentsFragment();
            Bundle bundle = new Bundle();
            // The attachment kind is passed as the two-word value "tractor attachment", with a
            // space, on both its list path and its add path.
            bundle.putString("type", "tractor attachment");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddVehicle) {
            Fragment fragment = new AddEquipmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "vehicle");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

        } else if (view == btnAddMiscellaneous) {
            Fragment fragment = new AddEquipmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "miscellaneous");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddTractor) {
            Fragment fragment = new AddEquipmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "tractor");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddAttachment) {
            Fragment fragment = new AddEquipmentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "tractor attachment");
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        }
    }
}
