/*
 * onViewCreated parses the "data" argument with Gson into a PojoStorageData and writes each field
 * into its TextView once. Nothing is kept in fields, and the only listener is on Back.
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
import com.elbedex.farmersapp.WebServices.Pojo.PojoStorageData;
import com.google.gson.Gson;

/**
 * Shows the one storage entry handed in as JSON under "data", read only; Back returns.
 */
public class ViewSingleStorageFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        // The argument must be a PojoStorageData as Gson JSON; keys absent from it leave fields
        // null. Capacities get a " bu" suffix, so 500 shows as "500 bu", and the date and time are
        // joined as "date, time".
        PojoStorageData data = new Gson().fromJson(getArguments().getString("data"), PojoStorageData.class);
        ((TextView) view.findViewById(R.id.tvName)).setText(data.getName());
        ((TextView) view.findViewById(R.id.tvLocation)).setText(data.getLocation());
        ((TextView) view.findViewById(R.id.tvTotalCapacity)).setText(data.getTotalCapacity() + " bu");
        ((TextView) view.findViewById(R.id.tvStorageUsed)).setText(data.getStorageUsed() + " bu");
        ((TextView) view.findViewById(R.id.tvDate)).setText(data.getDate() + ", " + data.getTime());
        // "1" is own, as in AddStorageFragment
        ((TextView) view.findViewById(R.id.tvRentOrOwn)).setText("1".equals(data.getRentOrOwn()) ? "Own" : "Rent");
        ((TextView) view.findViewById(R.id.tvCrops)).setText(data.getCrops());
        ((TextView) view.findViewById(R.id.tvNotes)).setText(data.getAddNotes());
    }

    @Override
    public void onClick(View view) {
        // Only Back has this listener, so any click that reaches here pops the back stack.
        getFragmentManager().popBackStack();
    }
}
