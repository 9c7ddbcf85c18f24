/*
 * Shows the user's deliveries in a list that pages downward. Setup wires the buttons and the list.
 * It then fills the list from the copy cached in Prefs, so rows can appear before the network
 * replies. Each resume resets the paging cursor and asks the server for the first page, keyed by
 * the user's referral code. A pull at the bottom sends the id of the last loaded row to fetch the
 * next page, which is appended. A first page from the server replaces the list and overwrites the
 * cache, and an empty first page switches to the empty-state layout.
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

import com.elbedex.farmersapp.Adapters.DeliveryDetailsAdapter;
import com.elbedex.farmersapp.R;
import com.elbedex.farmersapp.Utils.GeneralFunctions;
import com.elbedex.farmersapp.Utils.Prefs;
import com.elbedex.farmersapp.WebServices.Pojo.PojoDeliveryData;
import com.elbedex.farmersapp.WebServices.Pojo.PojoGetDeliveries;
import com.elbedex.farmersapp.WebServices.Pojo.UserDetails;
import com.elbedex.farmersapp.WebServices.WebUtils.RestClient;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowDeliveriesFragment extends Fragment implements View.OnClickListener {
    RecyclerView recyclerDetails;
    Button btnAdd, btnAddFirst, btnBack;
    DeliveryDetailsAdapter detailsAdapter;
    /**
     * This list is shared by the adapter, the cache load and both request callbacks. A first page
     * replaces the reference, and later pages are added to it.
     */
    List<PojoDeliveryData> dataList = new ArrayList<>();
    /**
     * This is the paging cursor: empty asks for the first page, and otherwise it holds the id of
     * the last loaded row.
     */
    String lastId = "";
    SwipyRefreshLayout swipyRefreshLayout;
    TextView tvTittle;
    /**
     * The empty-state layout is shown in place of the recycler when a first-page request yields no
     * rows.
     */
    RelativeLayout relativeDefault;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_storage, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setReferences(view);
    }

    /**
     * This binds the views and click handlers and builds the adapter on a fresh empty list, then
     * swaps in the cached deliveries if there are any. It runs from onViewCreated, so these fields
     * are set before the first fetch in onResume uses them.
     */
    private void setReferences(View view) {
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
        relativeDefault.setVisibility(View.INVISIBLE);
        recyclerDetails.setVisibility(View.VISIBLE);
        detailsAdapter = new DeliveryDetailsAdapter(dataList, getActivity(), getFragmentManager());
        recyclerDetails.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerDetails.setAdapter(detailsAdapter);

        // The cache is read once to test it and again to use it. When it holds a list, that list
        // becomes dataList, is handed to the adapter through notifyAdapter, and the recycler stays
        // shown.
        if (Prefs.with(getContext()).getDeliveries("deliveries")!=null){
            dataList = Prefs.with(getContext()).getDeliveries("deliveries");
            detailsAdapter.notifyAdapter(dataList);
            relativeDefault.setVisibility(View.INVISIBLE);
            recyclerDetails.setVisibility(View.VISIBLE);
        }

        tvTittle.setText("Deliveries");
        btnAddFirst.setText("Add Deliveries");

        lastId = "";

        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // Only pulls from the bottom edge are enabled, so the gesture loads more rows rather than
        // reloading.
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTTOM);
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // With no rows there is no cursor to page from, so only the spinner is
                    // stopped. Otherwise the last row's id becomes the cursor: rows ending with id
                    // "42" make the next request send "42".
                    if (dataList != null && dataList.size() != 0) {
                        lastId = dataList.get(dataList.size() - 1).getId();
                        callGetAllDeliveries();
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
        // A first-page fetch runs every time the fragment resumes.
        lastId = "";
        callGetAllDeliveries();
        GeneralFunctions.hideKeyboard(getActivity());
    }

    /**
     * This sends the delivery page request for the current cursor and applies the reply in the
     * Retrofit callback.
     */
    private void callGetAllDeliveries() {
        if (GeneralFunctions.isOnline(getActivity())) {
            final Dialog mProgressDialog = GeneralFunctions.createProgressDialog(getActivity());
            // The blocking dialog appears only while the list is empty. With rows already on
            // screen, paging shows only the pull spinner.
            if (dataList == null || dataList.size() == 0) {
                mProgressDialog.show();
            }
            UserDetails userDetails = Prefs.with(getContext()).getObject("user_data", UserDetails.class);
            // The referral code from the user record saved under "user_data" scopes the request.
            String refCode=userDetails.getReferralCode();
            // The cursor is copied because a later pull or resume can change the field before this
            // reply arrives. The reply is then judged by the cursor it was sent with.
            final String requestLastId = lastId;
            Call<PojoGetDeliveries> call = RestClient.get().apiGetDeliveries(refCode, lastId);
            call.enqueue(new Callback<PojoGetDeliveries>() {
                @Override
                public void onResponse(Call<PojoGetDeliveries> call, Response<PojoGetDeliveries> response) {
                    try {
                        // The dialog is dismissed before the visibility check, so it never
                        // outlives a screen the user has left. The rest of the reply is dropped
                        // when the fragment is not visible.
                        mProgressDialog.dismiss();
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            if (response.isSuccessful()) {
                                mProgressDialog.dismiss();
                                if (response.body().getSuccess() == 1) {
                                    if (response.body().getData() != null && response.body().getData().size() != 0) {
                                        // A first page replaces the list and is written to the
                                        // cache. A later page is appended to the rows already
                                        // shown and is not cached.
                                        if (requestLastId.equals("")) {
                                            dataList = response.body().getData();
                                            Prefs.with(getContext()).save("deliveries", dataList);
                                        } else {
                                            dataList.addAll(response.body().getData());
                                        }
                                        detailsAdapter.notifyAdapter(dataList);
                                        relativeDefault.setVisibility(View.INVISIBLE);
                                        recyclerDetails.setVisibility(View.VISIBLE);
                                    } else {
                                        // An empty later page marks the end of the list and
                                        // changes nothing. An empty first page shows the
                                        // empty-state layout, and the cache keeps its last
                                        // contents.
                                        if (requestLastId.equals("")) {
                                            relativeDefault.setVisibility(View.VISIBLE);
                                            recyclerDetails.setVisibility(View.INVISIBLE);
                                        }
                                    }

                                } else {
                                    // A reply whose success flag is not 1 is handled like an empty
                                    // page: only a first-page request changes the view.
                                    if (requestLastId.equals("")) {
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
                        // A null body, or any other null met while handling the reply, lands here.
                        // The spinner and dialog are stopped only if the screen is still shown.
                        if (isVisible()) {
                            swipyRefreshLayout.setRefreshing(false);
                            mProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<PojoGetDeliveries> call, Throwable t) {
                    // For a transport failure, dismissal again comes first, and the toast appears
                    // only while the fragment is visible.
                    mProgressDialog.dismiss();
                    if (isVisible()) {
                        swipyRefreshLayout.setRefreshing(false);
                        mProgressDialog.dismiss();
                        Toast.makeText(getContext(), "Please connect to internet", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // When offline, no request is made, no dialog is shown and the paging spinner stops.
            swipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View view) {
        // Both add buttons open the same add screen in container_layout. The back button pops the
        // fragment back stack.
        if (view == btnAdd) {
            AddDeliveryFragment deliveryFragment = new AddDeliveryFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), deliveryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnAddFirst) {
            AddDeliveryFragment deliveryFragment = new AddDeliveryFragment();
            GeneralFunctions.startFragmentTransaction(getFragmentManager(), deliveryFragment, "", R.id.container_layout, true, true, 3).commit();
        } else if (view == btnBack) {
            getFragmentManager().popBackStack();
        }
    }


}
