/*
 * Lists the milking records of one animal, whose id comes from the fragment arguments under
 * animalId, showing a placeholder view when there are none. Records load a page at a time. An
 * empty lastId asks for the first page, and a pull up at the bottom sends the id of the last shown
 * record to get the rows after it. onResume resets the cursor and reloads from the first page.
 * Nothing is cached, so the list stays empty until the first reply. Both add buttons open the add
 * screen for the same animal.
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

import com.elbedex.farmersapp.Adapters.MilkingRecordDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetMilkingRecord;
import com.elbedex.farmersapp.WebServices.Pojo.PojoMilkingRecordData;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowMilkingRecordFragment extends Fragment implements View.OnClickListener {
    Button btnAdd, btnAddFirst, btnBack;
    TextView tvTittle;
    MilkingRecordDetailsAdapter detailsAdapter;
    RecyclerView recyclerDetails;
    /**
     * Rows on screen. A first-page reply replaces it, later pages extend it, and its last element
     * supplies the next cursor.
     */
    List<PojoMilkingRecordData> dataList = new ArrayList<>();
    RelativeLayout relativeDefault;

    /**
     * Id of the animal whose records are listed. It stays null when no arguments were passed, and
     * it is sent with every request and handed to the add screen.
     */
    String animalId;
    SwipyRefreshLayout swipyRefreshLayout;
    /**
     * Paging cursor, where empty means the first page.
     */
    String lastId = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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

        // The list starts shown with the placeholder hidden until a reply decides otherwise.
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);

        detailsAdapter = new MilkingRecordDetailsAdapter(dataList, getActivity(),getFragmentManager());
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        // The layout's title and first-add button text are set here for milking records.
        tvTittle.setText("Milking Records");
        btnAddFirst.setText("Add MilkingRecord");

        Bundle bundle = getArguments();
        if (bundle != null) {
            animalId = bundle.getString("animalId");
        }

        lastId = "";
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom pull loads more. With no rows there is no last id to continue
                // from, so the spinner is stopped without a request.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllMilkingRecord();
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
        // Resetting the cursor makes every resume reload from the first page, replacing any
        // appended pages.
        lastId = "";
        callGetAllMilkingRecord();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    /**
     * Fetches one page of records for animalId after lastId and applies it to the list and
     * placeholder. Offline, it only stops the spinner and shows a toast.
     */
    private void callGetAllMilkingRecord() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog shows only while the list is empty, so paging with rows on
            // screen uses the swipe spinner alone.
            if (dataList == null || dataList.size() ==0) {
                mProgressDialog.show();
            }
            Call<PojoGetMilkingRecord> call = RestClient.get().apiGetMilkingRecord(animalId, lastId);
            call.enqueue(new Callback<PojoGetMilkingRecord>() {
                @Override
                public void onResponse(Call<PojoGetMilkingRecord> call, Response<PojoGetMilkingRecord> response) {
                    try {
                        mProgressDialog.dismiss();
                        // View work is skipped once the fragment isn't visible, since its views
                        // may be gone by the time the reply arrives.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                mProgressDialog.dismiss();
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // Replace or append is decided by the lastId field as it
                                        // stands when the reply arrives. A first page replaces the
                                        // list, while 10 shown rows plus a later page of 10 become
                                        // 20.
                                        if (lastId.equals("")) {
                                            dataList = response.body().getData();
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }

                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page changes nothing. An empty first page
                                        // clears the list and shows the placeholder.
                                        if (lastId.equals("")) {
                                            dataList.clear();
                                            detailsAdapter.notifyAdapter(dataList);
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                } else {
                                    // When success is not 1, the placeholder appears only for a
                                    // first-page request, and no message is shown.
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
                public void onFailure(Call<PojoGetMilkingRecord> call, Throwable t) {
                    // Dismissed before the visibility check, so the dialog closes even after the
                    // fragment is no longer visible.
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

    @Override
    public void onClick(View view) {
        // Both add buttons open the add screen in new-record mode, with isEdit false, for the same
        // animalId. Back pops the top back stack entry.
        if (view == btnAdd) {
            AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true,true,3).commit();
        } else if (view == btnAddFirst) {
            AddMilkingRecordFragment fragment = new AddMilkingRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit", false);
            bundle.putString("animalId", animalId);
            fragment.setArguments(bundle);
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), fragment, "", R.id.container_layout, true,true,3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }
}
