/*
 * Shows the health records of one animal in a list that loads page by page from the server. The
 * animal id comes from the fragment arguments. Each resume clears the lastId cursor and fetches
 * the first page, which replaces dataList. A pull-up at the bottom sets lastId to the id of the
 * last loaded record and fetches the next page, which is appended. The refresh listener, onResume
 * and the network callback all share dataList and lastId, and the adapter is handed the current
 * list after each change; both add buttons open AddHealthRecordFragment for the same animal.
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

import com.elbedex.farmersapp.Adapters.HealthRecordDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetHealthRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoHealthRecordData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowHealthRecordFragment extends Fragment implements View.OnClickListener {

    //  Variables
    RecyclerView recyclerDetails;
    Button btnAdd, btnAddFirst, btnBack;
    RelativeLayout relativeDefault;
    TextView tvTittle;
    /**
     * Read from the "animalId" argument. It stays null when the fragment has no arguments, and it
     * is sent with every request and passed on to the add screen.
     */
    String animalId;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * The list the adapter shows. A first page reassigns it and later pages extend it, so it is
     * handed to the adapter again after each change.
     */
    List<PojoHealthRecordData> dataList = new ArrayList<>();
    HealthRecordDetailsAdapter detailsAdapter;
    /**
     * Paging cursor sent to the server. Empty means the first page; otherwise it holds the id of
     * the last record already shown. For example, if the last shown record has id "57", the next
     * request sends "57" as lastId.
     */
    String lastId = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the storage list layout, so onViewCreated sets the title and button texts for
        // health records.
        return inflater.inflate(R.layout.fragment_show_storage, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //  Initialise Variables
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        btnAddFirst = (Button) view.findViewById(R.id.btnAddFirst);
        btnBack = (Button) view.findViewById(R.id.btnBack);
        tvTittle = (TextView) view.findViewById(R.id.tvTittle);

        btnAdd.setOnClickListener(this);
        btnAddFirst.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // A fresh list is built before the adapter, so the field and the adapter start out with
        // the same empty list.
        dataList = new ArrayList<>();
        recyclerDetails = (RecyclerView) view.findViewById(R.id.recyclerDetails);
        relativeDefault = (RelativeLayout) view.findViewById(R.id.relativeDefault);
        // The list starts visible and the placeholder hidden until the first response decides
        // which one to show.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);
        detailsAdapter = new HealthRecordDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);
        tvTittle.setText("Health Record");
        btnAddFirst.setText("Add Health Record");

        Bundle bundle = getArguments();
        if (bundle != null) {
            animalId = bundle.getString("animalId");
        }

        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only pulls from the bottom trigger the listener, which treats them as a request for the
        // next page.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With nothing loaded there is no last id to page from, so the spinner is
                    // stopped and no request is sent.
                    if (dataList != null && dataList.size() != 0) {
                        // For example, with three records loaded, the third record's id becomes
                        // the cursor for the next request.
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllHealthRecord();
                    } else {
                        swipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }


    /**
     * ***************************************************************************************************************
     * <h1 class="header">ON RESUME</h1>
     * *****************************************************************************************************************
     */
    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from the first page, so the cursor is reset here and the response
        // replaces the list.
        lastId = "";
        // Runs on the first display and again whenever the screen returns from the add screen, so
        // a newly added record appears after going back.
        callGetAllHealthRecord();
        GeneralFunctions.hideKeyboard(getActivity());
    }


    /**
     * ****************************************************************************************************************
     * <h1 class="header">GET HEALTH RECORD</h1>
     * <p>
     * This method is used to get the health record of animal
     * </p>
     * *****************************************************************************************************************
     */
    private void callGetAllHealthRecord() {
        // When offline no request is made, and the else branch only stops the spinner and shows a
        // toast.
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only when nothing is shown yet. During a bottom pull the
            // refresh spinner already shows progress.
            if (dataList == null || dataList.size() == 0)
                mProgressDialog.show();
            // Sends the animal id with the current cursor. Retrofit runs the call off the main
            // thread and delivers the callback later.
            Call<PojoGetHealthRecord> call = RestClient.get().apiGetHealthRecord(animalId, lastId);
            call.enqueue(new Callback<PojoGetHealthRecord>() {
                @Override
                public void onResponse(Call<PojoGetHealthRecord> call, Response<PojoGetHealthRecord> response) {
                    try {
                        // Dismissed before the visibility check, so the dialog closes even when
                        // the fragment is no longer on screen.
                        mProgressDialog.dismiss();
                        // The reply can arrive after the user has left this screen, so views are
                        // touched only while the fragment is visible.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                mProgressDialog.dismiss();
                                // A success flag other than 1 leaves the current list as it is. On
                                // the first page it also shows the placeholder.
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // lastId is read when the reply arrives. An empty cursor
                                        // replaces the list with the returned data, and any other
                                        // cursor appends the data to it.
                                        if (lastId.equals(""))
                                            dataList = response.body().getData();
                                        else
                                            dataList.addAll(response.body().getData());
                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page means there is nothing more to load.
                                        // The loaded list stays and only the spinner stops. An
                                        // empty first page clears the list.
                                        if (lastId.equals("")) {
                                            dataList.clear();
                                            detailsAdapter.notifyAdapter(dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } else {
                                    if (lastId.equals("")) {
                                        relativeDefault.setVisibility(View.VISIBLE);
                                        recyclerDetails.setVisibility(View.INVISIBLE);
                                    }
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
                public void onFailure(Call<PojoGetHealthRecord> call, Throwable t) {
                    // On a transport failure the dialog closes at once. The spinner stops and a
                    // toast shows only while the fragment is visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * do button actions
     */
    @Override
    public void onClick(View view) {
        // Both add buttons open the same add screen with isEdit false and fromAdd true, passing
        // the animal id being listed.
        if (view == btnAdd) {
            AddHealthRecordFragment fragment = new AddHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            AddHealthRecordFragment fragment = new AddHealthRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putBoolean("fromAdd", true);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            // Back returns to the previous entry on the fragment back stack.
            getFragmentManager().popBackStack();
        }
    }
}
