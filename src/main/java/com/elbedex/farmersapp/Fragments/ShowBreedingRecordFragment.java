/*
 * Shows one animal's breeding records, which the web service returns a page at a time, in a
 * RecyclerView with a pull-from-bottom refresh layout. onViewCreated wires the views and reads
 * animalId from the arguments. onResume clears the paging cursor lastId and loads the first page.
 * A bottom pull sets lastId to the id of the last shown record and loads the next page.
 * callGetAllBreedingRecord shares dataList and lastId with these callers: an empty lastId replaces
 * the list, any other value appends to it. The add buttons open the add screen for the same
 * animal, and Back pops the back stack.
 */
package com.elbedex.farmersapp.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elbedex.farmersapp.Adapters.BreedingRecordDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoBreedingRecordData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetBreedingRecords;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowBreedingRecordFragment extends Fragment implements View.OnClickListener {

    Button btnAdd, btnAddFirst, btnBack;
    TextView tvTittle;
    /**
     * Records currently shown. A first-page response replaces this reference with the response's
     * own list, while later pages are appended to it. After each change the list is handed to the
     * adapter through notifyAdapter.
     */
    List<PojoBreedingRecordData> dataList = new ArrayList<>();
    BreedingRecordDetailsAdapter detailsAdapter;
    RecyclerView recyclerDetails;
    RelativeLayout relativeDefault;
    /**
     * Paging cursor sent as the second argument of apiGetBreedingRecord, where empty means the
     * first page. For example, if the last shown record has id "57", a bottom pull sends "57" and
     * the returned records are appended after it.
     */
    String lastId = "";


    SwipyRefreshLayout swipyRefreshLayout;

    /**
     * Taken from the "animalId" argument and left null when no arguments were set. It is passed
     * unchanged to every request and to the add screen.
     */
    String animalId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the shared fragment_show_storage layout, so the title and the first-add button text
        // are set in code below.
        return inflater.inflate(R.layout.fragment_show_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        btnAddFirst = (Button) view.findViewById(R.id.btnAddFirst);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);

        btnAdd.setOnClickListener(this);
        btnAddFirst.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        dataList = new ArrayList<>();
        recyclerDetails = (RecyclerView) view.findViewById(R.id.recyclerDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // The placeholder starts hidden and the list visible until the first response decides
        // which one should show.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);
        detailsAdapter = new BreedingRecordDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        tvTittle.setText("Breeding Record");
        btnAddFirst.setText("Add Breeding Record");

        Bundle bundle = getArguments();

        if (bundle != null) {
            animalId = bundle.getString("animalId");
        }

        lastId = "";

        // Pulling from the bottom loads the next page after the last shown record
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With an empty list there is no last id to page from, so the pull spinner is
                    // stopped and no request is made.
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllBreedingRecord();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting the cursor on every resume means that returning from the add screen reloads
        // from the first page. The list is then replaced rather than appended, so a new record
        // appears without duplicating older ones.
        lastId = "";
        callGetAllBreedingRecord();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    private void callGetAllBreedingRecord() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only while the list is empty, that is on a first load.
            // When paging, the pull spinner is the only indicator, yet every callback path still
            // dismisses the dialog.
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }

            Call<PojoGetBreedingRecords> call = RestClient.get().apiGetBreedingRecord(animalId, lastId);
            call.enqueue(new Callback<PojoGetBreedingRecords>() {
                @Override
                public void onResponse(Call<PojoGetBreedingRecords> call, Response<PojoGetBreedingRecords> response) {
                    try {
                        mProgressDialog.dismiss();
                        // The response can arrive after the fragment has left the screen. In that
                        // case view updates are skipped, and only the dialog is dismissed.
                        if (isVisible()) {

                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                mProgressDialog.dismiss();
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // An empty cursor marks this response as the first page.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }
                                        detailsAdapter.notifyAdapter(dataList);

                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    } else if (lastId.equals("")) {
                                        dataList.clear();
                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerDetails.setVisibility(View.INVISIBLE);
                                    }
                                } else if (lastId.equals("")) {
                                    relativeDefault.setVisibility(View.VISIBLE);
                                    recyclerDetails.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                mProgressDialog.dismiss();
                                GeneralFunctions.showRetrofitError(getView());
                            }
                        }
                    } catch (NullPointerException e) {
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetBreedingRecords> call, Throwable t) {
                    // The dialog is dismissed before the visibility check so it cannot stay open
                    // when the fragment is already gone.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is sent. The pull spinner is stopped so a bottom pull does
            // not hang.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Both add buttons open the same add screen with isEdit false, fromAdd true and this
        // animalId, placed in container_layout through GeneralFunctions.startFragmentTransaction.
        if (view == btnAdd) {

            AddBreedingRecordFragment fragment = new AddBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

        } else if (view == btnAddFirst) {
            AddBreedingRecordFragment fragment = new AddBreedingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();

        } else if (view == btnBack) {

            // Back removes the top entry from the back stack, which returns to the previous
            // screen.
            getFragmentManager().popBackStack();
        }
    }
}
